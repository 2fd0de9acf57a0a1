/*
 * Builds a React Native package exposing one RNLocationModuleV2, with no web bridge. The
 * constructor takes the concrete location and permissions types and keeps them as the
 * LocationRequester and PermissionsProviderV2 interfaces the module expects.
 */
package com.dalveren.addon.location

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.location.bridge.react.RNLocationModuleV2
import com.dalveren.addon.location.impl.LocationProviderImpl
import com.dalveren.addon.permissions.PermissionsProviderV2
import com.dalveren.app.ui.permissions.AppPermissionsFactory

abstract class LocationAddonV2(
    locationProvider: LocationProviderImpl,
    permissionAddon: AppPermissionsFactory
) : ReactPackageProvider {

    private val locationProvider: LocationRequester = locationProvider
    private val permissionAddon: PermissionsProviderV2 = permissionAddon

    /**
     * A new package is created on every call; the inner class reads the addon's fields, so each
     * package shares this addon's location and permissions objects.
     */
    override fun createReactPackage(): ReactPackage = LocationV2ReactPackage()

    inner class LocationV2ReactPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNLocationModuleV2(
                    reactContext,
                    locationProvider,
                    permissionAddon
                )
            )
        }

        // No views, only the module.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }
}
