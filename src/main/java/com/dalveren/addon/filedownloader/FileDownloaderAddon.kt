/*
 * Exposes one FileDownloaderFactory through two bridges: a React Native package whose only native
 * module is RNFileDownloaderModule, and a web ModuleRegistry whose only module is
 * DownloadFileWebBridge. The React package passes the factory on unchanged. The web registry
 * instead calls factory.init(context) each time getModules runs, so the web bridge gets that
 * call's result rather than the factory. Neither bridge registers view managers.
 */
package com.dalveren.addon.filedownloader

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.filedownloader.bridge.react.RNFileDownloaderModule
import com.dalveren.addon.filedownloader.bridge.web.DownloadFileWebBridge
import com.dalveren.app.appuser.FileDownloaderFactory
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class FileDownloaderAddon(val factory: FileDownloaderFactory) :
    BridgeProvider {

    override fun createReactPackage(): ReactPackage {
        return FileDownloaderReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return FileDownloaderWebModule(context, this)
    }

    private class FileDownloaderReactPackage(val addon: FileDownloaderAddon) : ReactPackage {

        /**
         * Returns an empty mutable list, so this package adds no native views.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext) = mutableListOf<ViewManager<View, ReactShadowNode<*>>>()

        override fun createNativeModules(reactContext: ReactApplicationContext) = listOf<NativeModule>(
            RNFileDownloaderModule(reactContext, addon.factory)
        )
    }

    private class FileDownloaderWebModule(val context: Context, val addon: FileDownloaderAddon) : ModuleRegistry() {
        override fun getModules() = listOf<BridgeModule<*, *>>(
            DownloadFileWebBridge(context, addon.factory.init(context))
        )
    }
}
