/*
 * Registers location support for React Native and the web bridge from one LocationRequester and
 * one PermissionsProvider. The React package builds an RNLocationModule given both, while the web
 * registry builds a location bridge that also gets a permissions provider and a cached location
 * bridge that gets only the requester.
 */
package com.dalveren.addon.location

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.location.bridge.react.RNLocationModule
import com.dalveren.addon.location.bridge.web.CachedLocationBridge
import com.dalveren.addon.location.bridge.web.LocationBridge
import com.dalveren.addon.permissions.PermissionsProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class LocationAddon(
    private val locationProvider: LocationRequester,
    private val permissionAddon: PermissionsProvider
) : BridgeProvider {

    override fun createReactPackage(): ReactPackage {
        return LocationReactPackage(this)
    }

    override fun createBridge(context: Context?): ModuleRegistry {
        return LocationWebProvider(context)
    }

    /**
     * A nested, not inner, class, so it takes the addon explicitly and reads its private fields
     * through owner.
     */
    class LocationReactPackage(private val owner: LocationAddon) :
        com.facebook.react.ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNLocationModule(
                    reactContext,
                    owner.locationProvider,
                    owner.permissionAddon
                )
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }

    inner class LocationWebProvider(private val context: Context?) : ModuleRegistry() {

        override fun getModules(): List<BridgeModule<*, *>> {
            // Without a context no web modules are registered, since both bridges and the
            // permissions provider need one.
            val c = context ?: return listOf()
            // A permissions provider is built from the context on every getModules call.
            val permissionsProvider = permissionAddon.providerFactory.init(c)
            return listOf(
                LocationBridge(c, locationProvider, permissionsProvider),
                CachedLocationBridge(c, locationProvider)
            )
        }
    }
}
