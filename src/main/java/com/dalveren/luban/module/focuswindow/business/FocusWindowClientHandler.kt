package com.dalveren.luban.module.focuswindow.business

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.focuswindow.server.FocusWindowLogger

/**
 * FocusWindowClient's worker-thread handler. QUERY (1) and SELECT (2) hand a status to the core
 * service: its ordinal (arg1), its uptime (obj), a rising sequence number and whether it selects
 * (FOCUS, STOP); BIND (3) and BACK (4) bind the service; RESET (5) restarts the sequence, which
 * the service accepts again from 1.
 */
internal class FocusWindowClientHandler(looper: Looper) : Handler(looper) {
    private var seq = 0

    override fun handleMessage(msg: Message) {
        try {
            when (msg.what) {
                1, 2 -> {
                    // Without a connection the status is dropped; a bind is already scheduled.
                    val client = FocusWindowClient.coreClient ?: return
                    client.updateFocusWindow(msg.arg1, msg.obj as? Long ?: 0L, ++seq, msg.what == 2)
                }
                3, 4 -> FocusWindowClient.bindMonitorService(AppContext.context, msg)
                5 -> seq = 0
            }
        } catch (t: Throwable) {
            FocusWindowLogger.append { "handle ${msg.what} failed: ${t.message}" }
        }
    }
}
