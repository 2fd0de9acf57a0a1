package com.dalveren.addon.filepreview

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.filepreview.bridge.react.RNFilePreviewModule
import com.dalveren.addon.filepreview.bridge.web.FilePreviewWebBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * File preview for web pages and the classic React Native bridge. The factory makes the preview
 * provider for each host's context.
 */
open class FilePreviewAddon(val factory: Factory) : BridgeProvider {

    interface Factory : FilePreviewBridge.FilePreviewFactory

    override fun createBridge(context: Context): ModuleRegistry {
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> {
                return listOf(FilePreviewWebBridge(context, factory.init(context)))
            }
        }
    }

    override fun createReactPackage(): ReactPackage = FilePreviewReactPackage(this)

    class FilePreviewReactPackage(private val addon: FilePreviewAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNFilePreviewModule(reactContext, addon.factory))
        }

        /**
         * The package registers no views, only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
