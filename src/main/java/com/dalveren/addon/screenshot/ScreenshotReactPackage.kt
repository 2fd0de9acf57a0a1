/*
 * Builds the screenshot native module for the plain React Native package path and contributes no
 * view managers.
 */
package com.dalveren.addon.screenshot

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.screenshot.bridge.react.RNScreenshotModule
import com.dalveren.rncompat.compat.CompatReactContext

/**
 * This is the plain ReactPackage path. The context is wrapped with CompatReactContext.forApplicationContext
 * so the same RNScreenshotModule serves both package types.
 */
class ScreenshotReactPackage(private val feature: ScreenshotFeature) : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Every call creates a new RNScreenshotModule around the adapted context and the feature's
        // controller.
        return listOf(
            RNScreenshotModule(
                CompatReactContext.forApplicationContext(reactContext),
                feature.provider
            )
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        // No views are contributed, so this package only adds the module.
        return emptyList()
    }
}
