/*
 * Merges the key-value pairs held in commonBundle into one entry of an event's data map.
 * snapshotCommonData copies the bundle's non-null values into an insertion-ordered map.
 * mergeIntoMap combines that snapshot with whatever map or JSON object already sits under a given
 * key. mergeAutoTrackerView does this under "view_common" only while isEnabled is true.
 */
package com.dalveren.ubt

import android.os.Bundle
import com.google.gson.JsonObject

object CommonDataMerger {


    @JvmField
    var isEnabled: Boolean = false
    @JvmField
    var isLogging: Boolean = false
    @JvmField
    var commonBundle: Bundle = Bundle()             // merge的KV值容器

    @JvmStatic
    fun mergeIntoMap(key: String, data: Map<String, Any?>?): Map<String, Any?> {
        val commonDataMap = snapshotCommonData()
        // Works on a copy, so the caller's map is left unchanged and a null map is treated as
        // empty.
        val dataMap = data?.toMutableMap() ?: mutableMapOf<String, Any?>()
        // Example with common {a=1}: an existing Map {a=0, b=2} becomes {a=1, b=2}, since common
        // values are written last; a JsonObject {a=0, b=2} becomes {a=0, b=2}, since its keys are
        // written last; null or any other value is replaced by the common snapshot.
        val mergedResult = when (val mapObj = dataMap[key]) {
            is Map<*, *> -> {
                val newMap = (mapObj as? Map<String, Any?>)?.toMutableMap()
                    ?: mutableMapOf<String, Any?>()
                for (kv in commonDataMap.entries) {
                    newMap[kv.key] = kv.value
                }
                newMap
            }

            is JsonObject -> {
                val newMap = mutableMapOf<String, Any?>()
                for (kv in commonDataMap.entries) {
                    newMap[kv.key] = kv.value
                }
                for (k in mapObj.keySet()) {
                    // The values stored here are the JsonObject's own element objects, not
                    // converted Kotlin values.
                    newMap[k] = mapObj.get(k)
                }
                newMap
            }

            null -> {
                commonDataMap
            }

            else -> {
                commonDataMap
            }
        }
        dataMap[key] = mergedResult
        return dataMap.toMap()
    }

    /**
     * The data of a view event with the common data merged in under "view_common" (mergeIntoMap);
     * null while merging is off, so the event keeps its own data.
     */
    @JvmStatic
    fun mergeAutoTrackerView(operation: String, data: Map<String, Any?>?): Map<String, Any>? {
        if (!isEnabled) {
            return null
        }
        // Every value is the event's own (non-null) or the non-null common snapshot.
        @Suppress("UNCHECKED_CAST")
        return mergeIntoMap("view_common", data) as Map<String, Any>
    }

    @JvmStatic
    fun snapshotCommonData(): LinkedHashMap<String, Any> {
        val snapshot = linkedMapOf<String, Any>()
        for (key in commonBundle.keySet()) {
            // Null bundle values are skipped, so every value in the snapshot is non-null.
            val value: Any = commonBundle.get(key) ?: continue
            snapshot[key] = value
        }
        return snapshot
    }
}
