/*
 * A React Native–only counterpart of EsimAddon. It implements ReactPackageProvider rather than
 * BridgeProvider, so no web bridge registry is built, and its package holds one RNEsimModuleV2
 * that shares the provider. Its ReactPackage, context, shadow-node and view-manager types are
 * imported from a different package than EsimAddon's, while NativeModule is not.
 */
package com.dalveren.addons.esim

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addons.esim.bridge.react.RNEsimModuleV2

open class EsimAddonV2(val provider: EsimProvider) : ReactPackageProvider {
    override fun createReactPackage(): ReactPackage {
        return EsimReactPackageV2()
    }

    inner class EsimReactPackageV2 : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf<NativeModule>(RNEsimModuleV2(reactContext, provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
