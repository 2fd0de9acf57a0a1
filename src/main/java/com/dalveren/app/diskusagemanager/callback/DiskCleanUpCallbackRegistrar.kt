/*
 * Registers disk clean-up callbacks with the disk usage manager, filtered by on/off toggles read
 * from the config once at construction. Each callback is looked up by the key "name -
 * SimpleClassName". A toggle set to false skips and logs the callback, while a toggle set to true,
 * or no toggle at all, registers it. The isLatest flag chooses between registerCallback and
 * addCallback on the manager, which is fetched from the provider for every registration.
 */
package com.dalveren.app.diskusagemanager.callback

import android.content.Context
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.data.store.setting.DiskUsageManagerConfig
import com.dalveren.app.diskusagemanager.DiskUsageManagerProvider
import com.dalveren.core.context.BaseContext
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.DiskUsageManagerImpl

class DiskCleanUpCallbackRegistrar(diskUsageManagerConfig: DiskUsageManagerConfig) {
    private val CALLBACK_LOG_TAG = "[Disk Usage Manager]"
    /**
     * Keys are "callbackName" values from the config and must match the "name - SimpleClassName"
     * key built per callback, e.g. "cache - ImageCacheCallback".
     */
    private val callbackToggles = HashMap<String, Boolean>()

    init {
        val callbackToggleConfig = diskUsageManagerConfig.callbackToggleConfig
        for (toggle in callbackToggleConfig.toggles) {
            // If the config lists the same callbackName twice, the later entry overwrites the
            // earlier one.
            callbackToggles[toggle.callbackName] = toggle.enabled
        }
    }

    fun updateCallbacks(
        context: Context,
        baseContext: BaseContext,
        callbacks: List<DiskUsageManager.DiskCleanUpCallback>,
        isLatest: Boolean
    ) {
        for (callback in callbacks) {
            // Only an exact match, including the spacing around " - ", finds a toggle; any other
            // spelling counts as absent and the callback is registered.
            val callbackName = callback.name + " - " + callback::class.java.simpleName
            when {
                callbackToggles[callbackName] != null -> {
                    if (callbackToggles[callbackName] == false) {
                        AppLogger.b("$CALLBACK_LOG_TAG ${callback.name} - ${callback::class.java.simpleName} not registered")
                    } else {
                        // Both branches cast the provider's result to DiskUsageManagerImpl, so
                        // another implementation would throw ClassCastException, and both pass the
                        // application context rather than the caller's context.
                        if (isLatest) {
                            (DiskUsageManagerProvider.getDiskUsageManager(baseContext) as DiskUsageManagerImpl).registerCallback(
                                context.applicationContext, callback
                            )
                        } else {
                            (DiskUsageManagerProvider.getDiskUsageManager(baseContext) as DiskUsageManagerImpl).addCallback(
                                context.applicationContext, callback
                            )
                        }
                        AppLogger.b("$CALLBACK_LOG_TAG ${callback.name} - ${callback::class.java.simpleName} registered")
                    }
                }
                
                // It does not exist in the config --> This is a new callback.
                else -> {
                    
                    // A callback with no toggle is treated as enabled, so new callbacks are active
                    // until the config disables them.
                    if (isLatest) {
                        (DiskUsageManagerProvider.getDiskUsageManager(baseContext) as DiskUsageManagerImpl).registerCallback(
                            context.applicationContext, callback
                        )
                    } else {
                        (DiskUsageManagerProvider.getDiskUsageManager(baseContext) as DiskUsageManagerImpl).addCallback(
                            context.applicationContext, callback
                        )
                    }
                    AppLogger.b("$CALLBACK_LOG_TAG ${callback.name} - ${callback::class.java.simpleName} registered")
                }
            }
        }
    }
}
