/*
 * Supplies React with one native module, an RNBITrackerModuleV2, built from the owning
 * BITrackerAddon's enabled flag and provider, and with no view managers.
 */
package com.dalveren.addon.bitracker

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2
import java.util.Collections

class BITrackerReactPackage(
    private val addon: BITrackerAddon
) : ReactPackage {
    /**
     * Each call constructs a new module in an immutable single-element list.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        Collections.singletonList(RNBITrackerModuleV2(reactContext, addon.enabled, addon.provider))

    /**
     * The package registers no native UI components.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
        emptyList()
}
