/*
 * Turns a V3 event JSON object into a TrackEvent. Most fields come from the nested "info" object,
 * while "source" and "timestamp" come from the top level. Each missing field falls back to a
 * default, nested objects are copied key by key into new maps, and the collected values are set on
 * a fresh TrackEvent.
 */
package com.dalveren.shopeetracker.eventhandler

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.dalveren.ubt.model.TrackEvent

object V3Formatter {
    fun handle(jsonObject: JsonObject): TrackEvent {
        // When "info" is absent or is not an object, info is null and every field read from it
        // below takes its default.
        val info = if (jsonObject["info"]?.isJsonObject == true)
            jsonObject["info"].asJsonObject
        else
            null
        // Defaults differ by field: operation, page type, page section and target type become
        // empty strings, usage_id becomes 0, and the remaining scalars stay null.
        val operation = if (info?.get("operation") != null)
            info.get("operation").asString
        else
            ""
        val pageType = if (info?.get("page_type") != null)
            info.get("page_type").asString
        else
            ""
        val pageSection = if (info?.get("page_section") != null)
            info.get("page_section").asString
        else
            ""
        val targetType = if (info?.get("target_type") != null)
            info.get("target_type").asString
        else
            ""
        val seq = if (info?.get("usage_id") != null)
            info.get("usage_id").asInt
        else
            0
        val ref = if (jsonObject.get("source") != null)
            jsonObject.get("source").asString
        else
            null

        val trackId = if (info?.get("tracker_id") != null)
            info.get("tracker_id").asLong
        else
            null

        val posId = if (info?.get("position_id") != null)
            info.get("position_id").asString
        else
            null
        // With no timestamp, the event is stamped with the current wall-clock time in milliseconds
        // at the moment of formatting.
        val timestamp = if (jsonObject.get("timestamp") != null)
            jsonObject.get("timestamp").asLong
        else
            System.currentTimeMillis()
        val targetTypeExt = if (info?.get("target_type_ext") != null) {
            info.get("target_type_ext").asString
        } else {
            null
        }
        val userAgent = if (info?.get("user_agent") != null) {
            info.get("user_agent").asString
        } else {
            null
        }

        // Stays null when the key is absent. Otherwise non-primitive entries are skipped, so [5,
        // {"a":1}, 7] yields [5, 7]; a value that is not an array makes asJsonArray throw.
        var beGroupIds: MutableList<Long>? = null
        if (info?.get("be_group_id") != null) {
            beGroupIds = mutableListOf()
            val array = info.get("be_group_id").asJsonArray
            for (item in array) {
                if (item is JsonPrimitive) {
                    beGroupIds.add(item.asLong)
                }
            }
        }
        // Comes back as an empty map, never null, when the key is absent or not an object; data,
        // ads_info and item_info follow the same rule.
        var targetProperty: MutableMap<String, JsonElement> = mutableMapOf()
        if (info?.get("target_property") != null) {
            val obj = info?.get("target_property")
            if (obj is JsonObject) {
                val jsonObj = info?.get("target_property")?.asJsonObject
                for (key in jsonObj!!.keySet()) {
                    targetProperty[key] = jsonObj[key]
                }
            }
        }
        // Unlike targetProperty, this stays null unless target_property_ext is present and is an
        // object.
        var targetPropertyExt: MutableMap<String, JsonElement>? = null
        if (info?.get("target_property_ext") != null) {
            val obj = info?.get("target_property_ext")
            if (obj is JsonObject) {
                targetPropertyExt = mutableMapOf()
                val jsonObj = info?.get("target_property_ext")?.asJsonObject
                for (key in jsonObj!!.keySet()) {
                    targetPropertyExt[key] = jsonObj[key]
                }
            }
        }
        var data: MutableMap<String, JsonElement> = mutableMapOf()
        if (info?.get("data") != null) {
            val obj = info?.get("data")
            if (obj is JsonObject) {
                val jsonObj = info?.get("data")?.asJsonObject
                for (key in jsonObj!!.keySet()) {
                    data[key] = jsonObj[key]
                }
            }
        }
        var adsInfoData: MutableMap<String, JsonElement> = mutableMapOf()
        if (info?.get("ads_info") != null) {
            val obj = info?.get("ads_info")
            if (obj is JsonObject) {
                val jsonObj = info?.get("ads_info")?.asJsonObject
                for (key in jsonObj!!.keySet()) {
                    adsInfoData[key] = jsonObj[key]
                }
            }
        }
        var itemInfoData: MutableMap<String, JsonElement> = mutableMapOf()
        if (info?.get("item_info") != null) {
            val obj = info?.get("item_info")
            if (obj is JsonObject) {
                val jsonObj = info?.get("item_info")?.asJsonObject
                for (key in jsonObj!!.keySet()) {
                    itemInfoData[key] = jsonObj[key]
                }
            }
        }

        val event = TrackEvent()
        event.operation = operation
        event.pageType = pageType
        event.pageSection = pageSection
        event.targetType = targetType
        event.data = data
        event.sequence = seq
        // The user_agent value from info is what fills the event name.
        event.eventName = userAgent
        event.referrer = ref
        event.trackerId = trackId
        event.positionId = posId
        event.targetProperty = targetProperty
        event.timestamp = timestamp
        event.targetTypeExt = targetTypeExt
        event.targetPropertyExt = targetPropertyExt
        event.beGroupIds = beGroupIds
        event.adsInfo = adsInfoData
        event.itemInfo = itemInfoData
        return event
    }
}
