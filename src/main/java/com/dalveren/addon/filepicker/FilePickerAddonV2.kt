/*
 * Packages a FileChooserImpl for the second React bridge variant: its single native module is an
 * RNFilePickerModuleV2, whose helper factory wraps the provider in a FilePickerHelperV2. Unlike
 * FilePickerAddon, it offers no web bridge registry, only the React package.
 */
package com.dalveren.addon.filepicker

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.filepicker.bridge.react.FilePickerHelperV2
import com.dalveren.addon.filepicker.bridge.react.RNFilePickerModuleV2
import com.dalveren.addon.filepicker.impl.FileChooserImpl

abstract class FilePickerAddonV2(provider: FileChooserImpl) :
    ReactPackageProvider {
    val provider: FilePickerBridge = provider
    /**
     * Final, so subclasses only supply the provider; each call builds a fresh package whose
     * helpers all share that one provider.
     */
    final override fun createReactPackage(): ReactPackage = object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(
                RNFilePickerModuleV2(
                    reactContext,
                    object : FilePickerHelperV2.Factory {
                        override fun init() = FilePickerHelperV2(provider)
                    }
                )
            )

        // The package adds no view managers, only the native module.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }
}
