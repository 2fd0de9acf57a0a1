/*
 * Builds the same React wiring as the other addon class, but against the second React namespace
 * imported here, through ReactPackageProvider rather than BridgeProvider.
 */
package com.ixbevo.nfc.kyc.addon

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.ixbevo.nfc.kyc.addon.impl.NfcKycAddonImpl
import com.ixbevo.nfc.kyc.addon.react.SSPRNNFCReaderModule73

abstract class AbstractNfcKycReactAddon (val provider: NfcKycAddonImpl): ReactPackageProvider {

    /**
     * Being final, this fixes the package type; subclasses only decide which provider is passed
     * in.
     */
    final override fun createReactPackage(): ReactPackage {
        return NfcReactPackage73()
    }

    /**
     * NFC
     */
    inner class NfcReactPackage73: com.facebook.shopee.react.ReactPackage {

        /**
         * Creates a new SSPRNNFCReaderModule73 on each call, all bound to the one outer provider.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                SSPRNNFCReaderModule73(reactContext, provider)
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }
    }
}
