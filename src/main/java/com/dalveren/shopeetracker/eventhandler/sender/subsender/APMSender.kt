/*
 * Parses each cached entry's data string with GsonUtils.fromString and sends all of them as one
 * JSON array for event type 3. The endpoint is derived by URLConvert.handler from the tracking
 * URL.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

internal class APMSender : EventSenderInterface<JsonElement> {
    override val eventType = 3
    /**
     * Set once at construction, so a later trackingUrl change is not picked up.
     */
    override val endPoint = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)
    override val shouldDeleteSet: HashSet<Long> = HashSet()

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        return buildPostStringData(cacheModels.map { it.data })
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val array = JsonArray()
        cacheModels.forEach {
            val e = GsonUtils.fromString(it)
            array.add(e)
        }
        // An empty array is returned as null, so callers get no body to send.
        return if (array.size() == 0) null else array
    }
}
