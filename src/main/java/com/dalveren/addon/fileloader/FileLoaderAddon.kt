/*
 * Builds, for one FileLoaderResponder, a React package with a single native module that forwards
 * text-asset loads to that responder, plus a web bridge registry with no modules. Subclasses only
 * supply the responder, because both factory methods are final. Each createReactPackage call makes
 * a new package, and that package reads the owner's provider field when it builds its module.
 */
package com.dalveren.addon.fileloader

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.fileloader.bridge.react.RNFileLoaderModule
import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import android.view.View

abstract class FileLoaderAddon(
    provider: FileLoaderResponder
) : BridgeProvider {
    @JvmField
    val provider: FileLoaderBridge = provider

    final override fun createReactPackage(): ReactPackage {
        return FileLoaderReactPackage(this)
    }

    /**
     * The context is unused, and the web side gets a registry whose module list is always empty.
     */
    final override fun createBridge(context: Context?): ModuleRegistry {
        return FileLoaderWebBridge()
    }

    private class FileLoaderWebBridge : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> = emptyList()
    }

    /**
     * Given its owner, so it can pass the owner's provider to each module it creates.
     */
    class FileLoaderReactPackage(private val owner: FileLoaderAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNFileLoaderModule(reactContext, owner.provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
