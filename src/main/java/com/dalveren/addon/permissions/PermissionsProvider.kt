/*
 * Packages one PermissionHandlerFactory for both runtimes. createReactPackage yields a React
 * package whose single native module is RNPermissionModule, and createBridge yields a web module
 * registry with four bridges for checking, requesting, opening settings and reading status. Each
 * package or registry keeps a reference to this provider and reads providerFactory from it when
 * modules are built, so every module shares the same factory.
 */
package com.dalveren.addon.permissions

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.permissions.bridge.react.RNPermissionModule
import com.dalveren.addon.permissions.bridge.web.PermissionCheckBridge
import com.dalveren.addon.permissions.bridge.web.PermissionRequestBridge
import com.dalveren.addon.permissions.bridge.web.PermissionSettingsBridge
import com.dalveren.addon.permissions.bridge.web.PermissionStatusBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class PermissionsProvider(providerFactory: PermissionHandler.PermissionHandlerFactory) : BridgeProvider {

    /**
     * The init block assigns this from the constructor argument.
     */
    val providerFactory: PermissionHandler.PermissionHandlerFactory

    init {
        this.providerFactory = providerFactory
    }

    override fun createReactPackage(): ReactPackage = PermissionsReactPackage(this)

    /**
     * A new registry is made for each Context passed in, and its bridges receive that context.
     */
    override fun createBridge(context: Context): ModuleRegistry =
        PermissionsWebBridgeProvider(context, this)

    private class PermissionsReactPackage constructor(private val provider: PermissionsProvider) :
        ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(RNPermissionModule(reactContext, provider.providerFactory))

        // This package adds no views, so React registers no view managers from it.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }

    private class PermissionsWebBridgeProvider constructor(
        private val context: Context,
        private val provider: PermissionsProvider
    ) : ModuleRegistry() {

        /**
         * Fresh bridge instances are built on every call rather than cached.
         */
        override fun getModules(): List<BridgeModule<*, *>> = listOf(
            PermissionCheckBridge(context, provider.providerFactory),
            PermissionRequestBridge(context, provider.providerFactory),
            PermissionSettingsBridge(context, provider.providerFactory),
            PermissionStatusBridge(context, provider.providerFactory)
        )
    }
}
