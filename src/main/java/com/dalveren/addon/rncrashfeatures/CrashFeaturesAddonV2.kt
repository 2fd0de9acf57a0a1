/*
 * Offers the same crash-feature React package as the first addon, built against a different React
 * package API and without a web bridge. The constructor's provider is stored privately. Through
 * the nested package's reference to the addon, it is handed to each native module that the package
 * creates. The class is abstract, so it is used through a subclass.
 */
package com.dalveren.addon.rncrashfeatures

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.rncrashfeatures.bridge.react.RNCrashFeaturesModuleV2
import com.dalveren.app.apm.rncrash.RnCrashFeaturesProviderV2

abstract class CrashFeaturesAddonV2(provider: RnCrashFeaturesProviderV2) : ReactPackageProvider {
    private val provider: CrashFeatureHandler

    override fun createReactPackage(): ReactPackage {
        return CrashFeaturesReactPackageV2(this)
    }

    class CrashFeaturesReactPackageV2(private val addon: CrashFeaturesAddonV2) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            // No view managers are returned; the package only contributes its native module.
            return emptyList()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // A new module is built on each call, and each one shares the single provider held by
            // the addon.
            return listOf(RNCrashFeaturesModuleV2(reactContext = reactContext, provider = addon.provider))
        }
    }

    /**
     * The provider is assigned while the object is constructed, so it is set before any package
     * can read it.
     */
    init {
        this.provider = provider
    }
}
