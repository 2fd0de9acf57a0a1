/*
 * Reads app name, environment, region, app version and device id from the app info reachable
 * through SdkRegistry when the object is built, and derives the endpoint from environment and
 * region; property initializers run in declaration order, so endpointUrl must stay below them.
 */
package com.dalveren.library.dsmodeldownloader

import android.content.Context
import com.dalveren.sdk.SdkRegistry
import java.util.Locale

class ModelDownloaderConfig(context: Context) {
    val platform = "acme"

    /**
     * Any null along the registry chain, or a null field, leaves an empty string.
     */
    val appName =
        if (SdkRegistry.modules?.application?.createAppInfo()?.appName != null) SdkRegistry.modules?.application?.createAppInfo()?.appName!! else ""
    val environment =
        if (SdkRegistry.modules?.application?.createAppInfo()?.env != null) SdkRegistry.modules?.application?.createAppInfo()?.env!! else ""
    val region =
        if (SdkRegistry.modules?.application?.createAppInfo()?.region != null) SdkRegistry.modules?.application?.createAppInfo()?.region!! else ""
    val appVersion =
        if (SdkRegistry.modules?.application?.createAppInfo()?.appVersion != null) SdkRegistry.modules?.application?.createAppInfo()?.appVersion!! else ""
    val deviceId =
        if (SdkRegistry.modules?.application?.createAppInfo()?.deviceId != null) SdkRegistry.modules?.application?.createAppInfo()?.deviceId!! else ""


    /**
     * Any environment other than "live" selects "test", and Locale.ROOT keeps lowercasing
     * independent of device locale: environment "stage", region "EU" ends in "-test-eu".
     */
    val endpointUrl =
        "https://cdn.acme.example/acme/acme-dsivcdn-" + (if (environment == "live") environment else "test") + "-" + region.lowercase(Locale.ROOT)

    companion object {
        fun logDimensionValues(dimensions: List<*>, values: List<*>) {
            // the lists are only rendered to text; nothing is kept
            dimensions.toString()
            values.toString()
        }
    }
}
