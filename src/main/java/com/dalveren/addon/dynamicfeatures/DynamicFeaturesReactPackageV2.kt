/*
 * Registers the dynamic-features native module with a React host built on the com.facebook.shopee
 * React classes, contributing one native module and no view managers.
 */
package com.dalveren.addon.dynamicfeatures

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.dynamicfeatures.bridge.react.RNDynamicFeaturesModuleV2

/**
 * Counterpart of RNDynamicFeaturesPackage built on the com.facebook.shopee React classes, so
 * it pairs with RNDynamicFeaturesModuleV2.
 */
class DynamicFeaturesReactPackageV2 : ReactPackage {
    /**
     * Builds a new RNDynamicFeaturesModuleV2 on every call, bound to the given context.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNDynamicFeaturesModuleV2(reactContext))

    /**
     * No custom views are exposed, so the list is always empty.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
        emptyList()

}
