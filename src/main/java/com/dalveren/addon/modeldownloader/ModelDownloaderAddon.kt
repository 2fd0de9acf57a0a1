/*
 * Makes one model downloader reachable from both React Native and a web bridge. createReactPackage
 * yields a package whose only native module is RNModelDownloaderModule, and createBridge yields a
 * registry of eight web bridge modules bound to a given context. Both inner classes read the outer
 * provider field, so every module they build shares the instance passed to the constructor.
 */
package com.dalveren.addon.modeldownloader

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.modeldownloader.bridge.react.RNModelDownloaderModule
import com.dalveren.addon.modeldownloader.bridge.web.CleanModelsBridge
import com.dalveren.addon.modeldownloader.bridge.web.DownloadAllModelsBridge
import com.dalveren.addon.modeldownloader.bridge.web.DownloadModelBridge
import com.dalveren.addon.modeldownloader.bridge.web.DownloadProductLineModelsBridge
import com.dalveren.addon.modeldownloader.bridge.web.GetAppnameRegionBridge
import com.dalveren.addon.modeldownloader.bridge.web.InitDownloaderBridge
import com.dalveren.addon.modeldownloader.bridge.web.LoadModelBridge
import com.dalveren.addon.modeldownloader.bridge.web.LoadProductLineModelsBridge
import com.dalveren.addon.modeldownloader.impl.ModelDownloaderServiceImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class ModelDownloaderAddon(provider: ModelDownloaderServiceImpl) : BridgeProvider {
    /**
     * Typed as ModelDownloader, so the modules built here see that type rather than the concrete
     * implementation the constructor takes.
     */
    val provider: ModelDownloader = provider

    override fun createReactPackage(): ReactPackage = ModelDownloaderPackage()

    /**
     * The registry keeps this context and hands it to every web bridge module it builds.
     */
    override fun createBridge(context: Context): ModuleRegistry = ModelDownloaderWebBridge(context)

    /**
     * Inner so it can read provider; a new package is made per createReactPackage call, and
     * createNativeModules builds a fresh module each time it runs.
     */
    private inner class ModelDownloaderPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNModelDownloaderModule(
                    reactContext,
                    provider
                )
            )
        }

        // This addon offers no native views, so the list is empty.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    private inner class ModelDownloaderWebBridge(private val context: Context) : ModuleRegistry() {
        /**
         * Each call builds eight new modules, all sharing this registry's context and the outer
         * provider.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                GetAppnameRegionBridge(context, provider),
                InitDownloaderBridge(context, provider),
                DownloadAllModelsBridge(context, provider),
                DownloadProductLineModelsBridge(context, provider),
                DownloadModelBridge(context, provider),
                CleanModelsBridge(context, provider),
                LoadModelBridge(context, provider),
                LoadProductLineModelsBridge(context, provider)
            )
        }

    }

    /** The package of owner, under the name the React instance factory builds it by: what createReactPackage gives. */
    class ModelDownloaderReactPackage(owner: ModelDownloaderAddon) : ReactPackage by owner.createReactPackage()
}
