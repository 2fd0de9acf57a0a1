/*
 * Registers the same DataBridge2 provider through a React package type from a separate React
 * library. It offers only RNDataBridgeModuleV2 and no view managers. Unlike DataBridge, it offers
 * no web bridge registry.
 */
package com.dalveren.addon.databridge

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.databridge.bridge.react.RNDataBridgeModuleV2

abstract class DataBridgeV2(val provider: DataBridge2) : ReactPackageProvider {
    override fun createReactPackage(): ReactPackage = DataBridgeV2ReactPackage()

    inner class DataBridgeV2ReactPackage : ReactPackage {
        // Each request for native modules yields a fresh module instance, and every instance wraps
        // the one shared provider.
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
            RNDataBridgeModuleV2(provider)
        )

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
