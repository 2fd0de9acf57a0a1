/*
 * Hands the host two bridges over the shared NfcKycAddonImpl: a React Native package with a single
 * NFC reader module, and a web module registry that registers no modules.
 */
package com.ixbevo.nfc.kyc.addon

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import com.ixbevo.nfc.kyc.addon.impl.NfcKycAddonImpl
import com.ixbevo.nfc.kyc.addon.react.SSPRNNFCReaderModule

abstract class AbstractNfcKycAddon (val provider: NfcKycAddonImpl): BridgeProvider {

    /**
     * Marked final so subclasses cannot swap out the package; they only supply the provider
     * through the constructor.
     */
    final override fun createReactPackage(): ReactPackage {
        return NfcReactPackage()
    }

    final override fun createBridge(context: Context): ModuleRegistry {
        return NfcWebBridge()
    }

    /**
     * NFC
     */
    inner class NfcReactPackage: com.facebook.react.ReactPackage{
        /**
         * A new module is built on each call, and each one wraps the same outer provider, so they
         * all share its manager.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                SSPRNNFCReaderModule(reactContext,provider)
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*,*>> {
            return emptyList()
        }

    }

    /**
     * A nested class rather than an inner one, so it cannot reach the provider, and its empty list
     * exposes nothing to the web side.
     */
    class NfcWebBridge: ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return emptyList()
        }
    }

}
