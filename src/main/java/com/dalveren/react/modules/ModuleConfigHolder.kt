package com.dalveren.react.modules

import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.util.GsonHolder

/**
 * Lazy, so the config is read once on first access and later changes are not seen.
 */
internal object ModuleConfigHolder {

    // Falls back to the default config when none is published or it cannot be read.
    val mediaStoreConfig = lazy {
        try {
            // A missing registry config or missing key yields null, which maps to DEFAULT.
            SdkRegistry.modules?.ccms
                ?.getJsonConfig(
                    "shopee_platform-android",
                    "rnBridgeGAMediaStore")
                .let { jsonObject ->
                    if (jsonObject == null) MediaStoreConfig.DEFAULT else
                        GsonHolder.gson.fromJson(jsonObject, MediaStoreConfig::class.java)
                }
        } catch (exception: Exception) {
            MediaStoreConfig.DEFAULT
        }
    }
}
