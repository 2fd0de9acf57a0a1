package com.dalveren.luban.module.manager

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue

/**
 * Runs an action on the main thread at the first idle moment of the main queue once delayMs has
 * passed since add(). cancel() before that drops it; the action runs at most once.
 */
class IdleHandlerCompat private constructor(
    private val delayMs: Long,
    private val action: () -> Unit
) : MessageQueue.IdleHandler {

    private val handler = Handler(Looper.getMainLooper())
    @Volatile
    private var cancelled = false

    private val addToQueue = Runnable {
        if (!cancelled) {
            Looper.getMainLooper().queue.addIdleHandler(this)
        }
    }

    fun add() {
        if (delayMs > 0) {
            handler.postDelayed(addToQueue, delayMs)
        } else {
            handler.post(addToQueue)
        }
    }

    fun cancel() {
        cancelled = true
        handler.removeCallbacks(addToQueue)
        handler.post { Looper.getMainLooper().queue.removeIdleHandler(this) }
    }

    override fun queueIdle(): Boolean {
        if (!cancelled) {
            action()
        }
        // Runs once: returning false takes the handler off the queue.
        return false
    }

    companion object {
        fun delay(delayMs: Long, action: () -> Unit): IdleHandlerCompat = IdleHandlerCompat(delayMs, action)
    }
}
