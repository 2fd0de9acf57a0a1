package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication

/**
 * The Toppay app's "meta_sub_config" CCMS module (key to value), fetched once on an IO thread at
 * start-up and kept for the process; empty until fetched.
 */
object MetaSubConfig {
    @Volatile
    var values: Map<String, String> = emptyMap()
        private set

    /** Reads the module from the CCMS config and keeps it. */
    @JvmStatic
    fun get(): Map<String, String> {
        values = ShopeeApplication.get().userComponent.ccmsConfig.getStringMapConfig("meta_sub_config")
        return values
    }
}
