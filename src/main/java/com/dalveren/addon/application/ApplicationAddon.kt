package com.dalveren.addon.application

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.application.bridge.react.RNApplicationModule
import com.dalveren.addon.application.bridge.web.AppInfoBridge
import com.dalveren.addon.application.bridge.web.DetectionBridge
import com.dalveren.addon.application.bridge.web.RootCheckBridge
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * App state and info for web pages and the classic React Native bridge, all answered by one
 * ApplicationInfoProvider; the addon is itself that provider, so it can be handed on as one.
 */
open class ApplicationAddon(val provider: ApplicationInfoProvider) : BridgeProvider, ApplicationInfoProvider by provider {

    override fun createBridge(context: Context): ModuleRegistry {
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> {
                return listOf(
                    AppInfoBridge(context, provider),
                    DetectionBridge(context, provider),
                    RootCheckBridge(context, provider),
                )
            }
        }
    }

    override fun createReactPackage(): ReactPackage = ApplicationReactPackage(this)

    class ApplicationReactPackage(private val addon: ApplicationAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNApplicationModule(reactContext, addon.provider))
        }

        /**
         * The package registers no views, only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
