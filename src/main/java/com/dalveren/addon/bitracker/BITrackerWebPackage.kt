/*
 * Registers four web bridge modules for the tracker. Each receives the same context and the
 * addon's provider, so the bridges share one tracker.
 */
package com.dalveren.addon.bitracker

import android.content.Context
import com.dalveren.addon.bitracker.bridge.web.AutoPvBridge
import com.dalveren.addon.bitracker.bridge.web.BiEventBridge
import com.dalveren.addon.bitracker.bridge.web.PerformanceEventBridge
import com.dalveren.addon.bitracker.bridge.web.RealtimeActionsBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class BITrackerWebPackage(
    private val context: Context,
    private val addon: BITrackerAddon
) : ModuleRegistry() {

    /**
     * Every call constructs new bridge instances rather than reusing earlier ones.
     */
    override fun getModules(): List<BridgeModule<*, *>> = listOf(
        BiEventBridge(context, addon.provider),
        AutoPvBridge(context, addon.provider),
        PerformanceEventBridge(context, addon.provider),
        RealtimeActionsBridge(context, addon.provider)
    )
}
