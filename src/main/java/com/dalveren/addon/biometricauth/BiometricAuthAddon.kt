/*
 * Hands the biometric feature to two kinds of host: a web bridge registry and a React Native
 * package. Both are fed by the one bridge factory given at construction. createBridge builds the
 * five web modules around a single bridge made from the Activity, and falls back to an empty
 * registry for any other context. The React package instead passes the factory itself to its
 * native module, which builds its bridge later through its helper. BiometricAuthReactPackage
 * delegates every ReactPackage call to a package obtained once from the owner's
 * createReactPackage.
 */
package com.dalveren.addon.biometricauth

import android.app.Activity
import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.biometricauth.bridge.react.RNBiometricAuthModule
import com.dalveren.addon.biometricauth.bridge.web.BiometricAvailabilityWebModule
import com.dalveren.addon.biometricauth.bridge.web.BiometricDeleteWebModule
import com.dalveren.addon.biometricauth.bridge.web.BiometricFetchWebModule
import com.dalveren.addon.biometricauth.bridge.web.BiometricVerifyWebModule
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.app.web2.bridge.biometricauth.BiometricStoreBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

open class BiometricAuthAddon(private val factory: BiometricBridge.BiometricBridgeFactory) :
    BridgeProvider {

    override fun createBridge(context: Context): ModuleRegistry {
        // The factory is given an Activity, so a non-Activity context yields a registry with no
        // modules rather than an error.
        return if (context is Activity) {
            BiometricAuthWebModules(
                context,
                factory.create(context as Activity),
            )
        } else {
            EmptyWebModules()
        }
    }

    override fun createReactPackage(): ReactPackage {
        return BiometricAuthPackage()
    }

    /**
     * Inner so it can read the enclosing addon's factory, and each createNativeModules call builds
     * a new module instance.
     */
    inner class BiometricAuthPackage : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext)
                : List<NativeModule> {
            return listOf(
                RNBiometricAuthModule(
                    reactContext, factory,
                ),
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext)
                : List<ViewManager<View, ReactShadowNode<*>>> {
            // This feature adds no native views.
            return emptyList()
        }
    }

    /**
     * All five modules built by getModules share the bridge created once in createBridge.
     */
    class BiometricAuthWebModules(
        private val context: Context,
        private val biometricBridge: BiometricBridge,
    ) : ModuleRegistry() {
        /**
         * Not a stored list: each call builds five new module instances around the same
         * context and bridge.
         */
        override fun getModules(): List<BridgeModule<*, *>> =
            listOf(
                BiometricAvailabilityWebModule(context, biometricBridge),
                BiometricVerifyWebModule(context, biometricBridge),
                BiometricFetchWebModule(context, biometricBridge),
                BiometricDeleteWebModule(context, biometricBridge),
                BiometricStoreBridge(context, biometricBridge),
            )
    }

    class EmptyWebModules : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> =
            emptyList()
    }

    /** The package of owner, under the name the React instance factory builds it by: what createReactPackage gives. */
    class BiometricAuthReactPackage(owner: BiometricAuthAddon) : ReactPackage by owner.createReactPackage()
}
