package com.dalveren.leego.dre.track

import android.os.Handler
import android.os.HandlerThread

/**
 * Makes the item-card click monitor's thread; once its looper runs, the monitor's timeouts are
 * posted to it (DDClickTrackMonitorUtil.monitorHandler).
 */
internal class DDClickTrackMonitorHandlerThread : () -> HandlerThread {
    override fun invoke(): HandlerThread {
        return object : HandlerThread("DDClickTrackMonitor") {
            override fun onLooperPrepared() {
                DDClickTrackMonitorUtil.monitorHandler = Handler(looper)
            }
        }
    }
}
