package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

internal class BurstSender : EventSenderInterface<JSONArray> {
    override val eventType = 12
    override val endPoint = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)
    override val needZstd = true
    override val shouldDeleteSet: HashSet<Long> = HashSet()

    override fun buildPostData(cacheModels: List<CacheModel>): JSONArray? {
        return buildPostStringData(cacheModels.map { it.data })
    }

    override fun buildPostStringData(cacheModels: List<String>): JSONArray? {
        val array = JSONArray()
        cacheModels.forEach {
            try {
                // Text that is not a JSON object throws JSONException and is logged as a warning. This
                // includes a top-level array or malformed text. The entry is dropped and the loop
                // goes on.
                val e = JSONObject(it)
                array.put(e)
            } catch (e: Exception) {
                Log.w("BurstSender", "Skipping cached entry that is not a JSON object", e)
            }
        }
        // Null when no entry parsed, including an empty input list.
        return if (array.length() == 0) null else array
    }
}
