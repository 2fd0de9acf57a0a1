/*
 * Supplies a React package whose one native module is the V2 biometric module, built with the
 * factory this provider holds; the package adds no view managers.
 */
package com.dalveren.addon.biometricauth2

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.biometricauth2.bridge.react.RNBiometricAuth2ModuleV2
import com.dalveren.addon.common.ReactPackageProvider

open class BiometricAuth2V2Provider(val factory: Biometric2Bridge.Biometric2BridgeFactory): ReactPackageProvider {
    override fun createReactPackage(): ReactPackage {
        return BiometricAuth2V2ReactPackage()
    }

    /**
     * Declared inner so createNativeModules can read the enclosing provider's factory directly,
     * without passing the owner into a constructor.
     */
    inner class BiometricAuth2V2ReactPackage : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNBiometricAuth2ModuleV2(reactContext, factory))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
