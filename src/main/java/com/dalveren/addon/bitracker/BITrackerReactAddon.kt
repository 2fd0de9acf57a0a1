/*
 * Exposes a BITrackerProvider as a TrackerBridge and builds a BITrackerReactPackageV2 over itself.
 * That package reads provider and enabled when creating its module.
 */
package com.dalveren.addon.bitracker

import com.facebook.shopee.react.ReactPackage
import com.dalveren.addon.bitracker.impl.BITrackerProvider
import com.dalveren.addon.common.ReactPackageProvider

open class BITrackerReactAddon(provider: BITrackerProvider) : ReactPackageProvider {
    val provider: TrackerBridge = provider

    /**
     * Always false.
     */
    val enabled = false

    final override fun createReactPackage(): ReactPackage {
        return BITrackerReactPackageV2(this)
    }
}
