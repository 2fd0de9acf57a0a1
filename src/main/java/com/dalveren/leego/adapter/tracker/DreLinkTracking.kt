package com.dalveren.leego.adapter.tracker

import android.os.Handler
import android.os.HandlerThread
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import java.util.concurrent.ConcurrentHashMap

/**
 * Link tracking of DRE page jumps: reports are sent on one tracking thread in the order they were
 * posted, and each jump with an event id gets a timer that reports a timeout unless the jump's end
 * is tracked first.
 */
object DreLinkTracking {
    /** How long a jump may take before it is reported as timed out. */
    private const val JUMP_TIMEOUT_MS = 10_000L

    private val handler: Handler by lazy {
        val thread = HandlerThread("dre-link-tracking")
        thread.start()
        Handler(thread.looper)
    }

    private val jumpTimers = ConcurrentHashMap<String, Runnable>()

    fun postRunnable(block: () -> Unit) {
        handler.post(block)
    }

    /** A runtime toggle of the DRE feature toggle manager; off until it is initialised. */
    fun isToggleOn(key: String): Boolean = DRERuntimeSwitch.isRuntimeToggleOn(key)

    /**
     * Starts the timeout of jump eventId; a second timer for the same id replaces the first.
     */
    fun addJumpTimeoutTimer(eventId: String?, routerParams: String?, page: NavPage?) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        val timer = object : Runnable {
            override fun run() {
                jumpTimers.remove(eventId, this)
                trackJumpTimerTimeout(routerParams, page)
            }
        }
        jumpTimers.put(eventId, timer)?.let { handler.removeCallbacks(it) }
        handler.postDelayed(timer, JUMP_TIMEOUT_MS)
    }

    fun removeJumpTimer(eventId: String?) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        jumpTimers.remove(eventId)?.let { handler.removeCallbacks(it) }
    }
}
