package com.dalveren.app.appuser

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the contact sync's last pending group is done (ContactSyncManager
 * calls [onSyncFinished] once no group key is left).
 */
object ContactSyncTracker {
    private val listeners = CopyOnWriteArrayList<Runnable>()

    fun addListener(listener: Runnable) {
        listeners.add(listener)
    }

    fun removeListener(listener: Runnable) {
        listeners.remove(listener)
    }

    fun onSyncFinished() {
        listeners.forEach { it.run() }
    }

    /** The contacts' relations changed (a forced relation update): the listeners reload them. */
    fun refresh() = onSyncFinished()
}
