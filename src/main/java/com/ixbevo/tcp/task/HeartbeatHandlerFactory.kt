/*
 * Lazy initializer that starts a new HandlerThread named "HeartbeatTimer" and returns a Handler on
 * its looper; a stack-size change may be applied first, and any failure there is reported and
 * ignored.
 */
package com.ixbevo.tcp.task

import android.os.Handler
import android.os.HandlerThread
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix

internal object HeartbeatHandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        val heartbeatHandlerThread = HandlerThread("HeartbeatTimer")
        try {
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(heartbeatHandlerThread)
            }
        } catch (e: Throwable) {
            LuBanMgr.get().reportException(e)
        }
        // The thread has to be started first, because a HandlerThread that is not running has no
        // looper to bind to.
        heartbeatHandlerThread.start()
        return Handler(heartbeatHandlerThread.looper)
    }
}
