/*
 * Gives the V2 provider the same React-only wiring as CustomEventFeaturesBase: the package builds
 * RNCustomEventFeaturesModuleV2 around it and registers no view managers.
 */
package com.dalveren.addon.customeventfeatures

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.customeventfeatures.bridge.react.RNCustomEventFeaturesModuleV2
import com.dalveren.app.apm.custom.LuBanCustomProviderV2

abstract class CustomEventFeaturesV2Base (provider: LuBanCustomProviderV2) : ReactPackageProvider {

    /**
     * Kept as CustomEventReporter, on which the V2 module calls report directly, with no cast.
     */
    val provider: CustomEventReporter = provider

    final override fun createReactPackage(): ReactPackage =
        CustomEventFeaturesV2Package()

    /**
     * Inner, so it reads the outer provider; a new one is built on each createReactPackage call.
     */
    private inner class CustomEventFeaturesV2Package : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(RNCustomEventFeaturesModuleV2(reactContext, provider))

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }
}
