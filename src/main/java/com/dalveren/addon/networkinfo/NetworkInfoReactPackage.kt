/*
 * React package exposing no view managers and one native module, an RNNetworkInfoModule built from
 * the owning NetworkInfoPackage's provider and enabled flag.
 */
package com.dalveren.addon.networkinfo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.networkinfo.bridge.react.RNNetworkInfoModule

/**
 * The internal constructor is reached through the nested
 * NetworkInfoPackage.NetworkInfoReactPackage, which delegates to this class.
 */
class NetworkInfoReactPackage internal constructor(private val networkInfoPackage: NetworkInfoPackage) : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<android.view.View, ReactShadowNode<*>>> = emptyList()

    /**
     * Each call builds a new module for the given React context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        RNNetworkInfoModule(reactContext, networkInfoPackage.provider, networkInfoPackage.enabled))
}
