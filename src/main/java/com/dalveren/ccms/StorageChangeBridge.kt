/*
 * Forwards v2 ModuleStorage updates to the manager's listeners, module-specific ones first and
 * then global ones, as ListenerNotifier does.
 */
package com.dalveren.ccms

import com.dalveren.ccms.storage.ModuleStorage
import com.dalveren.ccms.util.CcmsLog

internal class StorageChangeBridge(
    private val manager: CcmsManager
) : ModuleStorage.ModuleChangeListener {
    /**
     * Each call has its own try, so a throwing listener is logged and the rest still hear the
     * update.
     */
    override fun onModuleUpdated(modulekey: String, nodeKeys: ArrayList<String>) {
        val keyToRefresh = modulekey
        manager.listenersByModule[keyToRefresh]?.let { listeners ->
            for (listener in listeners) {
                try {
                    listener.onConfigChanged(keyToRefresh, nodeKeys)
                } catch (e: Exception) {
                    CcmsLog.error("internal", e)
                }
            }
        }
        
        // Global listeners are called even when the module has no registered listeners.
        for (global in manager.globalListeners) {
            try {
                global.onConfigChanged(modulekey, nodeKeys)
            } catch (e: Exception) {
                CcmsLog.error("internal", e)
            }
        }
    }
}
