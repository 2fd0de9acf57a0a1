/*
 * Pushes a legacy refresh result to the listeners registered for that module, then to all global
 * ones.
 */
package com.dalveren.ccms

import java.util.concurrent.CopyOnWriteArrayList

internal class ListenerNotifier(
    private val manager: CcmsManager
) {
    /**
     * Exceptions from a listener are not caught here and skip the listeners after it.
     */
    fun notifyListeners(moduleName: String, nodeKeys: CopyOnWriteArrayList<String>) {
        manager.listenersByModule[moduleName]?.let { listeners ->
            for (listener in listeners) {
                listener.onConfigChanged(moduleName, nodeKeys)
            }
        }
        for (global in manager.globalListeners) {
            global.onConfigChanged(moduleName, nodeKeys)
        }
    }
}
