/*
 * Supplies only a React Native package whose single native module, RNFileDownloaderModuleV2,
 * receives the addon's FileDownloaderBridge.FileDownloaderFactory without calling init on it. No
 * web ModuleRegistry is built, and no view managers are added.
 */
package com.dalveren.addon.filedownloader

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.filedownloader.bridge.react.RNFileDownloaderModuleV2

abstract class FileDownloaderV2Addon(val factory: FileDownloaderBridge.FileDownloaderFactory) : ReactPackageProvider {


    override fun createReactPackage(): ReactPackage {
        return FileDownloaderV2ReactPackage(this)
    }

    /**
     * Holds the addon rather than the factory, so addon.factory is read each time
     * createNativeModules runs.
     */
    private class FileDownloaderV2ReactPackage(val addon: FileDownloaderV2Addon) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext) = mutableListOf<ViewManager<View, ReactShadowNode<*>>>()

        override fun createNativeModules(reactContext: ReactApplicationContext) = listOf<NativeModule>(
            RNFileDownloaderModuleV2(reactContext, addon.factory)
        )
    }

}
