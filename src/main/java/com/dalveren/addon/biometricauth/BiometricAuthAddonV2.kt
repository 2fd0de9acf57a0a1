/*
 * Exposes the biometric feature to React Native only, through the V2 native module and a different
 * ReactPackage type than BiometricAuthAddon, and it has no web registry.
 */
package com.dalveren.addon.biometricauth

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.biometricauth.bridge.react.RNBiometricAuthModuleV2
import com.dalveren.addon.common.ReactPackageProvider

open class BiometricAuthAddonV2(private val factory: BiometricBridge.BiometricBridgeFactory) :
    ReactPackageProvider {
    override fun createReactPackage(): ReactPackage {
        return BiometricAuthPackageV2()
    }

    /**
     * Inner to reach the addon's factory, which the module keeps for building its bridge through
     * its helper.
     */
    inner class BiometricAuthPackageV2 : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext)
                : List<NativeModule> {
            return listOf(RNBiometricAuthModuleV2(reactContext, factory))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext)
                : List<ViewManager<View, ReactShadowNode<*>>> {
            // No view managers are provided.
            return emptyList()
        }
    }
}
