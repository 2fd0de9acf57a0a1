/*
 * Gives React one native module, RNFileLoaderModuleV2, which hands text-asset loads to the
 * responder passed in. A new package is made on each createReactPackage call. There is no web
 * bridge here, and subclasses only choose the responder, since the factory is final.
 */
package com.dalveren.addon.fileloader

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.fileloader.bridge.react.RNFileLoaderModuleV2
import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder

abstract class ReactFileLoaderAddon(
    provider: FileLoaderResponder
) : ReactPackageProvider {
    @JvmField
    val provider: FileLoaderBridge = provider

    final override fun createReactPackage(): ReactPackage {
        return ReactFileLoaderPackage()
    }

    /**
     * This class is inner so it can read the enclosing addon's provider field directly instead of
     * being given the owner.
     */
    private inner class ReactFileLoaderPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNFileLoaderModuleV2(reactContext, provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
