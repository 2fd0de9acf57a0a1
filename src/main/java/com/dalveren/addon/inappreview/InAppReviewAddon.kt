/*
 * Plugs one InAppReviewProvider into two hosts. createReactPackage gives React Native a package
 * with one native module, and createBridge gives the web bridge a ModuleRegistry of four bridge
 * modules. Both are built on the provider held here. Each call builds a new package or registry,
 * but they all share this provider instance by reference. The class is abstract, so a concrete
 * subclass has to supply the provider.
 */
package com.dalveren.addon.inappreview

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.inappreview.bridge.react.RNInAppReviewModule
import com.dalveren.addon.inappreview.bridge.web.CanShowInAppReviewBridge
import com.dalveren.addon.inappreview.bridge.web.ClearNativeInAppReviewStorageBridge
import com.dalveren.addon.inappreview.bridge.web.NotifyInAppReviewBridge
import com.dalveren.addon.inappreview.bridge.web.TriggerInAppReviewBridge
import com.dalveren.rncompat.compat.CompatReactContext
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * provider is internal so the nested packages and InAppReviewCompatPackage can read it.
 */
abstract class InAppReviewAddon constructor(
    internal val provider: InAppReviewProvider
) : BridgeProvider {
    override fun createReactPackage(): ReactPackage {
        return InAppReviewReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return InAppReviewWebPackage(context, this)
    }

    class InAppReviewReactPackage(
        private val addon: InAppReviewAddon
    ) : ReactPackage {
        /**
         * The plain React context is wrapped with CompatReactContext.forApplicationContext because
         * RNInAppReviewModule takes a compat context.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNInAppReviewModule(
                    CompatReactContext.forApplicationContext(reactContext),
                    addon.provider
                )
            )
        }

        /**
         * Returns no view managers, since the module exposes methods only.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    /**
     * Private, so only createBridge builds it. The Context given there is stored and handed to
     * every bridge module.
     */
    private class InAppReviewWebPackage(
        private val context: Context,
        private val addon: InAppReviewAddon
    ) : ModuleRegistry() {

        /**
         * Each call builds four new bridge instances, and all of them share the addon's provider.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf<BridgeModule<*, *>>(
                TriggerInAppReviewBridge(context, addon.provider),
                CanShowInAppReviewBridge(context, addon.provider),
                NotifyInAppReviewBridge(context, addon.provider),
                ClearNativeInAppReviewStorageBridge(context, addon.provider)
            )
        }
    }
}
