/*
 * Exposes one DataBridge2 provider to two hosts: a React Native package with a single native
 * module, and a web bridge registry with three modules for get, post and text transformation. Both
 * inner classes read the outer provider, so every module they create shares that one instance. The
 * hosts differ in how they obtain the package or the registry, but all calls end in the same
 * provider.
 */
package com.dalveren.addon.databridge

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.databridge.bridge.react.RNDataBridgeModule
import com.dalveren.addon.databridge.bridge.web.GetDataBridge
import com.dalveren.addon.databridge.bridge.web.PostDataBridge
import com.dalveren.addon.databridge.bridge.web.TransformTextBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class DataBridge(val provider: DataBridge2) : BridgeProvider {
    override fun createReactPackage(): ReactPackage = DataBridgeReactPackage()

    /**
     * Each call builds a new registry bound to the given Context, and that Context is passed to
     * every web module it lists.
     */
    override fun createBridge(context: Context): ModuleRegistry = DataBridgeWebModules(context)

    inner class DataBridgeReactPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(RNDataBridgeModule(provider))

        // The package adds no native views. The bridge only carries data calls.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }

    inner class DataBridgeWebModules(private val context: Context) : ModuleRegistry() {
        /**
         * The list and its three modules are rebuilt on every getModules call. They hold no state
         * of their own apart from the context and the shared provider.
         */
        override fun getModules(): List<BridgeModule<*, *>> = listOf(
                GetDataBridge(context, provider),
                PostDataBridge(context, provider),
                TransformTextBridge(context, provider)
        )
    }
}
