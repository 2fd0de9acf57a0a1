/*
 * Registers the APM info bridge with React Native. It contributes no view managers and exactly one
 * native module, ApmInfoFeaturesModule, which is built for each React application context so
 * JavaScript can query page IDs.
 */
package com.dalveren.luban.common.utils.page.bridge.impl

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.luban.common.utils.page.bridge.react.ApmInfoFeaturesModule

class ApmInfoPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(ApmInfoFeaturesModule(reactContext))
    }
}
