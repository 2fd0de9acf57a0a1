/*
 * React-only counterpart of PermissionsProvider: it implements ReactPackageProvider and yields a
 * package whose one native module is RNPermissionModuleV2, built from the stored
 * PermissionHandlerFactory. No web bridge registry is produced. Its ReactPackage, context and
 * view-manager types come from a different package than those of PermissionsProvider.
 */
package com.dalveren.addon.permissions

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.permissions.bridge.react.RNPermissionModuleV2

abstract class PermissionsProviderV2(providerFactory: PermissionHandler.PermissionHandlerFactory) : ReactPackageProvider {

    val providerFactory: PermissionHandler.PermissionHandlerFactory

    init {
        this.providerFactory = providerFactory
    }

    override fun createReactPackage(): ReactPackage = PermissionsReactPackageV2(this)

    private class PermissionsReactPackageV2 constructor(private val provider: PermissionsProviderV2) :
        ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(RNPermissionModuleV2(reactContext, provider.providerFactory))

        // The package contributes no view managers.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }
}
