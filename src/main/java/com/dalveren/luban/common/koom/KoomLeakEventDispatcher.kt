/*
 * Broadcasts leak-analysis progress, meaning state changes and the final list of leak triples, to
 * every registered listener. An exception from one listener is reported and does not stop the
 * rest.
 */
package com.dalveren.luban.common.koom

import com.dalveren.luban.threads.ExceptionReporter2
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArraySet

object KoomLeakEventDispatcher : KoomProgressCallback {
    val listeners = CopyOnWriteArraySet<KoomProgressCallback>()

    override fun onStateChanged(state: Int) {
        listeners.forEach {
            try {
                it.onStateChanged(state)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }

    /**
     * Every listener receives the same list instance. If one listener changes the list, later
     * listeners see the change.
     */
    override fun onFinished(leakKeys: ArrayList<Triple<String, String, String>>) {
        listeners.forEach {
            try {
                it.onFinished(leakKeys)
            } catch (t: Throwable) {
                ExceptionReporter2.reportError(t)
            }
        }
    }
}
