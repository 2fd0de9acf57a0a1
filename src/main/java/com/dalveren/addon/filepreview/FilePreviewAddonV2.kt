package com.dalveren.addon.filepreview

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.filepreview.bridge.react.RNFilePreviewModuleV2

/**
 * File preview for the fork React Native bridge only; web pages use FilePreviewAddon.
 */
open class FilePreviewAddonV2(val factory: FilePreviewBridge.FilePreviewFactory) : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage = FilePreviewReactPackageV2(this)

    class FilePreviewReactPackageV2(private val addon: FilePreviewAddonV2) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNFilePreviewModuleV2(reactContext, addon.factory))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
