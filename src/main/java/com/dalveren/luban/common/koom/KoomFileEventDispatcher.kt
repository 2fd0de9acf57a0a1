/*
 * Relays warning, status and timeout events for a file key to each listener held by this instance.
 * Because this is a class and not an object, every instance keeps its own listener set. Each call
 * is wrapped so that a throwing listener is reported and the others still run.
 */
package com.dalveren.luban.common.koom

import com.dalveren.luban.threads.ExceptionReporter2
import java.util.concurrent.CopyOnWriteArraySet

class KoomFileEventDispatcher: KoomStatusCallback {
    val listeners = CopyOnWriteArraySet<KoomStatusCallback>()

    override fun onWarning(fileKey: String) {
        listeners.forEach {
            try {
                it.onWarning(fileKey)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }

    /**
     * The status value is passed through unchanged.
     */
    override fun onStatus(status: Int, fileKey: String) {
        listeners.forEach {
            try {
                it.onStatus(status, fileKey)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }

    override fun onTimeout(fileKey: String) {
        listeners.forEach {
            try {
                it.onTimeout(fileKey)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }

}
