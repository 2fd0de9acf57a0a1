package com.dalveren.react.modules

/**
 * The media store bridge's remote config ("rnBridgeGAMediaStore" of "shopee_platform-android"),
 * as ModuleConfigHolder reads it with Gson; DEFAULT stands when none is published or it cannot
 * be read.
 */
class MediaStoreConfig {

    companion object {
        @JvmField
        val DEFAULT = MediaStoreConfig()
    }
}
