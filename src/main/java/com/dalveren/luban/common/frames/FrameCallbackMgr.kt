/*
 * Drives a set of FrameListener objects from Choreographer. doFrame calls each listener, then
 * re-posts itself while running is set. register and unRegister change the set and start or stop
 * that chain inside coroutines on Dispatchers.Main.
 */
package com.dalveren.luban.common.frames

import android.view.Choreographer
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.threads.ExceptionReporter2
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FrameCallbackMgr : Choreographer.FrameCallback {
    private const val TAG = "FrameCallbackMgr"

    private val callbacks by synchronizedLazy { mutableSetOf<FrameListener>() }
    private var running = false

    override fun doFrame(frameTimeNanos: Long) {
        try {
            val it = callbacks.iterator()
            while (it.hasNext()) {
                val callback = it.next()
                try {
                    // A listener's failure is reported and contained, so the remaining listeners
                    // still run and the next frame is still posted.
                    callback.onFrame()
                } catch (e: Throwable) {
                    ExceptionReporter2.reportError(e)
                }
            }
            if (running) {
                Choreographer.getInstance().postFrameCallback(this)
            }
        } catch (e: Throwable) {
            LLog.error(TAG, e, "")
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun register(listener: FrameListener) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                callbacks.add(listener)
                // running stops a second register from posting a duplicate frame callback.
                if (!running) {
                    Choreographer.getInstance().postFrameCallback(this@FrameCallbackMgr)
                    running = true
                }
            } catch (e: Throwable) {
                LLog.error(TAG, e, "")
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun unRegister(listener: FrameListener) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                callbacks.remove(listener)
                // The frame callback is removed only when the last listener leaves. running is
                // cleared so that the next register restarts the chain.
                if (callbacks.size == 0 && running) {
                    Choreographer.getInstance().removeFrameCallback(this@FrameCallbackMgr)
                    running = false
                }
            } catch (e: Throwable) {
                LLog.error(TAG, e, "")
            }
        }
    }
}
