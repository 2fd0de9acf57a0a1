/*
 * React-only provider that wraps an ApmInfoProvider in a package holding one
 * ApmInfoFeaturesModuleV2 and no view managers. No web bridge is created here.
 */
package com.dalveren.addon.apminfofeatures

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.apminfofeatures.bridge.react.ApmInfoFeaturesModuleV2
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.app.apm.page.ApmInfoProvider

abstract class ApmInfoFeaturesV2Provider(val provider: ApmInfoProvider) :
    ReactPackageProvider {
    override fun createReactPackage(): ReactPackage {
        // Returns a new package on each call, tied to this instance.
        return ApmInfoFeaturesV2ReactPackage()
    }

    /**
     * An inner class, so it reads provider from the enclosing instance instead of taking it as a
     * constructor argument.
     */
    private inner class ApmInfoFeaturesV2ReactPackage :
        ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // Builds a new module on each call.
            return listOf<NativeModule>(ApmInfoFeaturesModuleV2(reactContext, provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
