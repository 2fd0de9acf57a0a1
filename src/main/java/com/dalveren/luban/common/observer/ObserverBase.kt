/*
 * Keeps a lazily created copy-on-write listener list, so listeners can change during iteration;
 * dispatch runs a callback on each, reporting any Throwable so the remaining listeners still run.
 */
package com.dalveren.luban.common.observer

import com.dalveren.luban.threads.ExceptionReporter2
import java.util.concurrent.CopyOnWriteArrayList

open class ObserverBase<Listener> {

    val listeners: CopyOnWriteArrayList<Listener> by lazy {
        CopyOnWriteArrayList()
    }

    fun dispatch(block: (Listener) -> Unit) {
        listeners.forEach {
            try {
                block(it)
            } catch (e: Throwable) {
                ExceptionReporter2.reportError(e)
            }
        }
    }
}
