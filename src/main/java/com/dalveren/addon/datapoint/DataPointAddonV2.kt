/*
 * Exposes a data point provider to React Native only, without the web bridge registry the first
 * addon also builds. Its package is an inner class, so the native module reads the provider
 * straight from the enclosing addon.
 */
package com.dalveren.addon.datapoint

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.datapoint.bridge.rn.RNDataPointModuleV2
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.app.ui.datapoint.DataPointMessage

class DataPointAddonV2(provider: DataPointMessage) : ReactPackageProvider {

    val provider: DataPointBridge = provider

    override fun createReactPackage(): ReactPackage = DataPointReactPackageV2()

    /**
     * Inner, so each package is tied to the addon that created it; it offers no views and one
     * native module.
     */
    inner class DataPointReactPackageV2 : ReactPackage {

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()

        override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
            mutableListOf(RNDataPointModuleV2(reactContext, provider))
    }
}
