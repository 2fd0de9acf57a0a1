/*
 * Reads usage counters from storage under the original key plus "_perDay" or "_total". The per-day
 * record is a JSON object keyed by date strings. Any missing value or read or parse failure gives
 * a null record or a count of 0.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.common

import com.google.gson.JsonObject
import com.ixbevo.dynamic.wrapper.StorageBridge
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DailyCounters {

    fun loadPerDayRecord(
        storage: StorageBridge,
        originalKey: String
    ): JsonObject? = runCatching {
        storage.load("${originalKey}_perDay")?.asJsonObject
    }.getOrNull()

    /**
     * Example: if the record is {"2020-01-02": 3} and today formats as that date, the result is 3;
     * on any other day it is 0.
     */
    fun loadPerDayCount(
        storage: StorageBridge,
        originalKey: String
    ): Int = runCatching {
        loadPerDayRecord(storage, originalKey)?.get(todayDate)?.asInt
    }
        .getOrNull() ?: 0

    fun loadTotalCount(
        storage: StorageBridge,
        originalKey: String
    ): Int = runCatching {
        storage.load("${originalKey}_total")?.asInt
    }
        .getOrNull() ?: 0

    /**
     * Formats the current time each time it is read, using the device's default locale and time
     * zone. The lookup key therefore changes at local midnight.
     */
    val todayDate: String
        get() {
            val calendar = Calendar.getInstance()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return simpleDateFormat.format(calendar.time)
        }
}
