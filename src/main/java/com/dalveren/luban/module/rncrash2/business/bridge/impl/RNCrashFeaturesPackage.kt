/*
 * Registers the crash-feature bridge with React Native: each package instance hands out one new
 * RNCrashFeaturesModule per React context and adds no views.
 */
package com.dalveren.luban.module.rncrash2.business.bridge.impl

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.luban.module.rncrash2.business.bridge.react.RNCrashFeaturesModule

class RNCrashFeaturesPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RNCrashFeaturesModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        // No native UI components are exposed, so the view manager list stays empty.
        return emptyList()
    }
}
