package com.dalveren.app.network.eventlistener.monitors

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.shopeenetwork.common.ConnectionListener
import org.json.JSONObject

/**
 * Watches the network client's call records (the JSON messages that NetworkEventListener also
 * reads) and logs each failed call: one with no status (-1) or an HTTP error status (400 and up),
 * with its method, url and the time it took. Records that do not parse are skipped.
 */
class NetworkEventMonitor : ConnectionListener {

    override fun onMessage(message: String) {
        val record = try {
            JSONObject(message)
        } catch (e: Exception) {
            return
        }
        val statusCode = record.optLong("statusCode", -1)
        if (statusCode in 0 until 400) {
            return
        }
        AppLogger.i("NetworkEventMonitor: %s %s failed, status %d, %d ms", record.optString("method"),
            record.optString("requestURL"), statusCode, record.optLong("taskTotalTime"))
    }

    override fun onClose() {}
}
