/*
 * React package for the com.facebook.react classes that registers exactly one native module,
 * RNDynamicFeaturesModule, and no view managers.
 */
package com.dalveren.addon.dynamicfeatures

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.dynamicfeatures.bridge.react.RNDynamicFeaturesModule

class RNDynamicFeaturesPackage : ReactPackage {
    /**
     * Creates a fresh module instance per call, tied to the supplied context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNDynamicFeaturesModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
        emptyList()
}
