/*
 * Counterpart of NetworkInfoReactPackage for the alternate ReactPackage API imported here, with no
 * view managers and a single RNNetworkInfoModuleV2 built from NetworkInfoPackageV2's provider and
 * enabled flag.
 */
package com.dalveren.addon.networkinfo

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.networkinfo.bridge.react.RNNetworkInfoModuleV2

class NetworkInfoReactPackageV2 internal constructor(private val networkInfoPackage: NetworkInfoPackageV2) : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<android.view.View, ReactShadowNode<*>>> = emptyList()

    /**
     * Each call builds a new module, and its enabled argument is always false because
     * NetworkInfoPackageV2 fixes that value.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(RNNetworkInfoModuleV2(reactContext, networkInfoPackage.provider, networkInfoPackage.enabled))
}
