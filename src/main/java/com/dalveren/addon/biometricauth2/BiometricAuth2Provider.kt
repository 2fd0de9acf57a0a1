/*
 * Plugs a biometric module into two bridge systems. createReactPackage returns a package whose
 * single native module is built with this provider's factory. createBridge returns a registry that
 * lists no modules, so only the React side exposes anything.
 */
package com.dalveren.addon.biometricauth2

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.biometricauth2.bridge.react.RNBiometricAuth2Module
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

open class BiometricAuth2Provider(val factory: Biometric2Bridge.Biometric2BridgeFactory): BridgeProvider {
    override fun createReactPackage(): ReactPackage {
        return BiometricAuth2ReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        // The context is not used, and each call returns a new registry with an empty module list.
        return BiometricAuth2Bridge()
    }

    /**
     * Given its owner, so every module it creates gets the factory given to that provider.
     */
    class BiometricAuth2ReactPackage(private val owner: BiometricAuth2Provider) : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // A new module is built for each React context, and every module shares the owner's
            // factory.
            return listOf(RNBiometricAuth2Module(reactContext, owner.factory))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    class BiometricAuth2Bridge: ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return emptyList()
        }
    }
}
