/*
 * Exposes one status bar provider to both a web bridge and a React Native package. Subclasses only
 * pass the provider in, because createBridge and createReactPackage are final. Each call wraps
 * this addon in a new package, and each package builds its module from addon.provider. The web and
 * React modules therefore share the same provider instance.
 */
package com.dalveren.addon.statusbar

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.statusbar.bridge.react.RNStatusBarModule
import com.dalveren.addon.statusbar.bridge.web.StatusBarWebModule
import com.dalveren.app.util.theme.ThemeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class StatusBarAddon(provider: ThemeProvider) : BridgeProvider {

    /**
     * The ThemeProvider argument is stored as a StatusBarProvider, and this one instance is what
     * both bridge modules receive.
     */
    val provider: StatusBarProvider = provider

    class StatusBarWebBridgePackage(private val context: Context, private val addon: StatusBarAddon) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(StatusBarWebModule(context, addon.provider))
        }
    }

    class StatusBarReactPackage(private val addon: StatusBarAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNStatusBarModule(reactContext, addon.provider))
        }

        /**
         * The package contributes only the native status bar module and no view managers.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    final override fun createBridge(context: Context): ModuleRegistry = StatusBarWebBridgePackage(context, this)
    final override fun createReactPackage(): ReactPackage = StatusBarReactPackage(this)
}
