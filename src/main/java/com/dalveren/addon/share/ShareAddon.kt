/*
 * Share addon base that exposes one ShareService to both a React Native package and a web bridge
 * registry. createReactPackage and createBridge are final, so subclasses only choose the handler
 * passed to the constructor. Both nested containers keep a reference to the addon and read its
 * private provider when they build modules, so every module built from one addon shares that
 * provider.
 */
package com.dalveren.addon.share

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.share.bridge.react.RNShareModule
import com.dalveren.addon.share.bridge.web.ShareDataWebModule
import com.dalveren.addon.share.bridge.web.ShowSharingPanelWebModule
import com.dalveren.app.react.modules.ui.share.ShareHandler
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class ShareAddon(provider: ShareHandler) :
    BridgeProvider {
    /**
     * The ShareHandler argument is stored under the ShareService type, which is the type every
     * module constructor here takes.
     */
    private val provider: ShareService = provider

    final override fun createReactPackage(): ReactPackage {
        return ShareReactPackage(this)
    }

    final override fun createBridge(context: Context): ModuleRegistry {
        return ShareWebModules(context, this)
    }

    private class ShareWebModules(
        private val context: Context,
        private val addon: ShareAddon
    ) : ModuleRegistry() {
        /**
         * Builds new module instances on each call, and both receive the same provider.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                ShowSharingPanelWebModule(context, addon.provider),
                ShareDataWebModule(context, addon.provider)
            )
        }
    }

    class ShareReactPackage(private val addon: ShareAddon) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList<ViewManager<*,*>>()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNShareModule(reactContext, addon.provider))
        }
    }
}
