package com.dalveren.addon.clipboard

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.clipboard.bridge.react.RNClipboardModuleV2
import com.dalveren.addon.clipboard.impl.ClipboardService
import com.dalveren.addon.common.ReactPackageProvider

/**
 * The clipboard for the fork React Native bridge only; web pages use ClipboardProvider.
 */
open class ClipboardProviderV2(val service: ClipboardService) : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage = ClipboardReactPackageV2(this)

    class ClipboardReactPackageV2(private val provider: ClipboardProviderV2) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNClipboardModuleV2(reactContext, provider.service))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
