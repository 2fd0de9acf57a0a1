/*
 * Exposes one notify provider to both React Native and a web bridge. createReactPackage gives a
 * package holding a single RNNotifyModule, and createBridge gives a registry holding a single web
 * notify module. Both modules read provider from the owning bridge, so they share that instance.
 * Subclasses supply the provider, and every call builds a new package or registry.
 */
package com.dalveren.addon.notify.bridge

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.notify.bridge.react.RNNotifyModule
import com.dalveren.addon.notify.bridge.web.NotifyWebBridge as NotifyWebModule
import com.dalveren.app.react.modules.app.notify.NotifyModuleProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class NotifyBridge(
    provider: NotifyModuleProvider,
) : BridgeProvider {
    /**
     * Held as NotifyBridge2 so that both the React and the web modules receive this same
     * instance.
     */
    val provider: NotifyBridge2 = provider

    override fun createReactPackage(): ReactPackage {
        return NotifyReactPackage(this)
    }

    /**
     * The context may be null and is handed unchanged to the web module.
     */
    override fun createBridge(context: Context?): ModuleRegistry {
        return NotifyWebBridge(context, this)
    }

    private class NotifyReactPackage(
        private val bridge: NotifyBridge,
    ) : ReactPackage {
        /**
         * The module is built from the owning bridge's provider each time React asks for native
         * modules.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNNotifyModule(reactContext, bridge.provider),
            )
        }

        /**
         * This package adds native modules only, so it returns no view managers.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    private class NotifyWebBridge(
        private val context: Context?,
        private val bridge: NotifyBridge,
    ) : ModuleRegistry() {
        /**
         * Holds only the notify web module, which is built with the same context and provider as
         * this registry.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                NotifyWebModule(context, bridge.provider),
            )
        }
    }

    /** The package of owner, under the name the React instance factory builds it by: what createReactPackage gives. */
    class NotifyBridgeReactPackage(owner: NotifyBridge) : ReactPackage by owner.createReactPackage()
}
