package com.dalveren.luban.common.utils.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Watches connectivity broadcasts for the backends that have no NetworkCallback.
 */
object NetworkMonitor {

    /** Runs onChange on every broadcast it receives. */
    class NetworkReceiver(private val onChange: Runnable) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            onChange.run()
        }
    }
}
