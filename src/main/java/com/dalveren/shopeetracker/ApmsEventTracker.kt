package com.dalveren.shopeetracker

import android.util.Base64
import com.dalveren.apms.ApmsObserver
import com.dalveren.shopeetracker.eventhandler.EventLogger

/**
 * The APMS tracker: stores each APMS payload (serialized protobuf bytes) Base64-encoded as a type 5
 * event, the form APMSSender reads back and uploads. Returns whether the payload was stored.
 */
class ApmsEventTracker : ApmsObserver {
    fun onApmsData(data: ByteArray): Boolean {
        if (!EventLogger.validateStrategy(5)) return false
        return EventLogger.syncLogDataByType(5, Base64.encodeToString(data, Base64.NO_WRAP))
    }
}
