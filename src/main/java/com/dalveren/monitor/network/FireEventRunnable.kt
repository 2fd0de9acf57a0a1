package com.dalveren.monitor.network

import com.dalveren.monitor.network.model.BaseRecord
import com.dalveren.monitor.network.utils.EventJsonBuilder
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.utils.Logger

/**
 * Sends one network record as an APM event (type 3). Failures to build or send the record are
 * logged and the record is dropped.
 */
class FireEventRunnable(private val record: BaseRecord) : Runnable {
    override fun run() {
        try {
            val json = EventJsonBuilder.buildEventJson(record)
            EventLogger.syncLogDataByType(3, json)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }
}
