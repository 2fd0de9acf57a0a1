/*
 * Supplies one RNBITrackerModuleV2V2, built from a BITrackerReactAddon's enabled flag and
 * provider, using the com.facebook.shopee React types in place of the stock ones.
 */
package com.dalveren.addon.bitracker

import android.view.View
import com.facebook.shopee.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import java.util.Collections

class BITrackerReactPackageV2(
    private val addon: BITrackerReactAddon
) : ReactPackage {
    /**
     * Each call builds a new module, wrapped in an immutable single-element list.
     */
    override fun createNativeModules(
        reactContext: ReactApplicationContext
    ): List<NativeModule> =
        Collections.singletonList(RNBITrackerModuleV2V2(reactContext, addon.enabled, addon.provider))

    /**
     * The package registers no view managers.
     */
    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
}
