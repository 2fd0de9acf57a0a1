/*
 * Serves as the React-only counterpart of NotifyBridge. createReactPackage returns a package with
 * one RNNotifyModuleV2 and no view managers, and this class offers no web registry. ReactPackage
 * and its related types come from different packages than in NotifyBridge.
 */
package com.dalveren.addon.notify.bridge

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.notify.bridge.react.RNNotifyModuleV2
import com.dalveren.app.react.modules.app.notify.NotifyModuleProvider

abstract class NotifyBridgeV2(provider: NotifyModuleProvider) : ReactPackageProvider {
    /**
     * The provider is stored as NotifyBridge2 and is the instance every created RNNotifyModuleV2
     * receives.
     */
    val provider: NotifyBridge2 = provider

    override fun createReactPackage(): ReactPackage {
        return NotifyReactPackageV2(this)
    }

    private class NotifyReactPackageV2(
        private val bridge: NotifyBridgeV2
    ) : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(RNNotifyModuleV2(reactContext, bridge.provider))

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()

    }
}
