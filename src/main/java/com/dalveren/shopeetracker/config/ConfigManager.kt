package com.dalveren.shopeetracker.config

import com.dalveren.app.application.ShopeeApplication

/**
 * Feeds the tracker's report settings from the app's remote config: the block and burst settings
 * to BlockBurstHandler and the UBTA white list to UbtaWhiteListHandler. A missing or unparsable
 * text leaves its handler as it was.
 */
object ConfigManager {
    private const val MODULE = "shopee_tracker"
    private const val KEY_BLOCK_BURST = "block_burst_config"
    private const val KEY_UBTA_WHITE_LIST = "ubta_white_list"

    /** Applies the settings once the home screen has started. */
    fun init() {
        updateConfig()
    }

    /** Reads the settings again and hands them to their handlers. */
    fun updateConfig() {
        val manager = ShopeeApplication.getInstance().userComponent.ccmsConfigManager()
        manager.getStringConfig(MODULE, KEY_BLOCK_BURST, null)?.let {
            runCatching { BlockBurstHandler.setConfigString(it) }
        }
        manager.getStringConfig(MODULE, KEY_UBTA_WHITE_LIST, null)?.let {
            runCatching { UbtaWhiteListHandler.setConfigString(it) }
        }
    }
}
