package com.dalveren.shopeetracker.config

import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.utils.HttpClientHelper
import com.dalveren.shopeetracker.utils.Logger
import org.json.JSONObject

/**
 * The tracker's remote collection settings: the block/burst list and the realtime (UBTA) white
 * list. They are read from the URL that the "shopeetracker.config_url" setting names, as
 * {"block_burst": {"data": [...]}, "ubta_white_list": {"data": [...]}}. With no URL set nothing is
 * fetched, and both handlers keep their defaults.
 */
object ConfigManager {

    const val CONFIG_URL_PROPERTY = "shopeetracker.config_url"

    @Volatile
    private var initialized = false

    /** Fetches the config once; later calls do nothing (updateConfig fetches again). */
    @JvmStatic
    fun init() {
        if (initialized) {
            return
        }
        initialized = true
        updateConfig()
    }

    /** Fetches the config off the caller's thread and hands each part to its handler. */
    @JvmStatic
    fun updateConfig() {
        ExecutorsManager.getDataService().execute {
            try {
                val url = System.getProperty(CONFIG_URL_PROPERTY, "")
                if (url.isEmpty()) {
                    return@execute
                }
                val response = HttpClientHelper.getApi().sendGet(url).execute()
                val body = response.body()?.string() ?: return@execute
                val config = JSONObject(body)
                config.optJSONObject("block_burst")?.let { BlockBurstHandler.setConfigString(it.toString()) }
                config.optJSONObject("ubta_white_list")?.let { UbtaWhiteListHandler.setConfigString(it.toString()) }
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }
}
