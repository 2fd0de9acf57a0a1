/*
 * React-only counterpart of DeviceScreenPackage, built on the com.facebook.shopee.react classes,
 * with no web bridge factory. Its own ScreenControlImpl is handed to each RNDeviceScreenModuleV2
 * it creates.
 */
package com.dalveren.addon.screen

import android.view.View
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.screen.bridge.react.RNDeviceScreenModuleV2
import com.dalveren.addon.screen.impl.ScreenControlImpl

open class DeviceScreenPackageV2 : ReactPackageProvider {

    /**
     * Each package instance creates its own controller; it is not the one held by
     * DeviceScreenPackage.
     */
    val bridge = ScreenControlImpl()

    override fun createReactPackage(): ReactPackage {
        return DeviceScreenReactPackageV2(this)
    }

    private class DeviceScreenReactPackageV2(
        private val screenPackage: DeviceScreenPackageV2
    ) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<RNDeviceScreenModuleV2> {
            return listOf(RNDeviceScreenModuleV2(reactContext, screenPackage.bridge))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            // The package contributes native modules only, so the list of view managers stays
            // empty.
            return listOf()
        }
    }
}
