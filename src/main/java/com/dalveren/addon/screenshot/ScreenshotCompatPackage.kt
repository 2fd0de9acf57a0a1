/*
 * Exposes screenshot detection to React Native through the compat package type. It supplies one
 * native module, built from the given context and the controller held by the feature passed in,
 * and no view managers of either kind.
 */
package com.dalveren.addon.screenshot

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.screenshot.bridge.react.RNScreenshotModule
import com.dalveren.rncompat.compat.CompatReactPackage
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

class ScreenshotCompatPackage(
    val provider: ScreenshotFeature
) : CompatReactPackage() {

    override fun createCompatNativeModules(reactContext: ReactApplicationCompatContext): List<NativeModule> {
        // Every call builds a new module.
        return listOf(
            RNScreenshotModule(reactContext, provider.provider)
        )
    }

    override fun createCompatViewManagers(reactContext: ReactApplicationCompatContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }

    /**
     * The legacy-namespace list is empty as well, so this package registers no views under either
     * namespace.
     */
    override fun createLegacyViewManagers(reactContext: ReactApplicationCompatContext): List<com.facebook.react.uimanager.ViewManager<View, com.facebook.react.uimanager.ReactShadowNode<*>>> {
        return emptyList()
    }
}
