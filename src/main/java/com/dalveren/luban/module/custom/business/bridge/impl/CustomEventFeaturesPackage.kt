/*
 * Registers the React Native bridge module that forwards custom events from JavaScript to native
 * code, with no view managers.
 */
package com.dalveren.luban.module.custom.business.bridge.impl

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.luban.module.custom.business.bridge.react.RNCustomEventFeaturesModule

internal class CustomEventFeaturesPackage : ReactPackage {
    /**
     * A new module is built for each React context passed in, and it is the only native module
     * this package contributes.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            RNCustomEventFeaturesModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
