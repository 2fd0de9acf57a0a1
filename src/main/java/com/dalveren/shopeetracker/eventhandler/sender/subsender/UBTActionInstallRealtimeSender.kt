package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

/**
 * Sends realtime install action events (type 10) as one JSON array to the install batch path on the ubta. host.
 */
internal class UBTActionInstallRealtimeSender : EventSenderInterface<JsonElement> {
    override val eventType = 10
    override val endPoint = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, eventType)
    override val shouldDeleteSet: HashSet<Long> = HashSet()

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        return buildPostStringData(cacheModels.map { it.data })
    }

    override fun buildPostStringData(cacheModels: List<String>): JsonElement? {
        val array = JsonArray()
        cacheModels.forEach {
            array.add(GsonUtils.fromString(it))
        }
        // Null for an empty input list, so nothing is sent.
        return if (array.size() == 0) null else array
    }
}
