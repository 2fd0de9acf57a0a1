package com.dalveren.addon.clipboard

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.clipboard.bridge.react.RNClipboardModule
import com.dalveren.addon.clipboard.bridge.web.GetClipboardTextBridge
import com.dalveren.addon.clipboard.bridge.web.SetClipboardTextBridge
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * The clipboard for web pages and the classic React Native bridge, all through one ClipboardBridge.
 */
open class ClipboardProvider(val bridge: ClipboardBridge) : BridgeProvider {

    override fun createBridge(context: Context): ModuleRegistry {
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> {
                return listOf(
                    SetClipboardTextBridge(context, bridge),
                    GetClipboardTextBridge(context, bridge),
                )
            }
        }
    }

    override fun createReactPackage(): ReactPackage = ClipboardReactPackage(this)

    class ClipboardReactPackage(private val provider: ClipboardProvider) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNClipboardModule(reactContext, provider.bridge))
        }

        /**
         * The package registers no views, only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
