/*
 * Runs the runnable once when its queue goes idle; returning false removes the handler.
 */
package com.ixbevo.dynamic.utils

import android.os.MessageQueue

class RunnableIdleHandler(private val runnable: Runnable): MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        runnable.run()
        return false
    }
}
