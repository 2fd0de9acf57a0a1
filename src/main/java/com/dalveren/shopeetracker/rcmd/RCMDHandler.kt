package com.dalveren.shopeetracker.rcmd

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.ubt.model.TrackingEvent2
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the logged events that the host's rcmd store config asks for, and hands them back to
 * recommendation requests.
 */
object RCMDHandler {

    /**
     * Stores the event once under each rule it matches; nothing without an rcmd store config.
     */
    @JvmStatic
    fun handle(event: TrackingEvent2) {
        val config = ShopeeTracker.getInstance().rcmdStoreConfigInterface ?: return
        val matched = config.rules().filter { it.matches(event) }
        if (matched.isEmpty()) return
        val json = GsonUtils.toJson(event, false)
        for (rule in matched) {
            CacheManager.addRCMD(rule.key, json)
        }
    }

    /**
     * One object a config, in the configs' order: its key and the events kept under it, newest
     * first. A config without a key gets an empty list.
     */
    @JvmStatic
    fun fetchData(configs: List<RCMDFetchConfig>): JSONArray {
        val result = JSONArray()
        for (config in configs) {
            val events = JSONArray()
            config.key?.let { key ->
                for (data in CacheManager.queryRCMD(key, config.count)) {
                    events.put(JSONObject(data))
                }
            }
            result.put(JSONObject().put("key", config.key).put("events", events))
        }
        return result
    }
}
