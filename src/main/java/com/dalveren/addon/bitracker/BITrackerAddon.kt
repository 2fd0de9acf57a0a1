package com.dalveren.addon.bitracker

import android.content.Context
import com.facebook.react.ReactPackage
import com.dalveren.addon.bitracker.impl.BITrackerProvider
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Exposes one tracker to both React and web bridges; both factory methods are final, so subclasses
 * cannot replace them.
 */
open class BITrackerAddon(provider: BITrackerProvider) : BridgeProvider {
    val provider: TrackerBridge = provider
    /**
     * Fixed at false and handed to the React module; nothing here sets it.
     */
    val enabled = false

    final override fun createReactPackage(): ReactPackage {
        return BITrackerReactPackage(this)
    }

    final override fun createBridge(context: Context): ModuleRegistry {
        return BITrackerWebPackage(context, this)
    }

    /** The package of owner, under the name the React instance factory builds it by (nested; the top-level class does the work). */
    class BITrackerReactPackage(owner: BITrackerAddon) : ReactPackage by com.dalveren.addon.bitracker.BITrackerReactPackage(owner)
}
