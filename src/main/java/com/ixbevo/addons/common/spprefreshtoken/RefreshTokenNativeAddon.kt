/*
 * Exposes the refresh-token provider to React Native through a ReactPackageProvider: each
 * createReactPackage call returns a new anonymous package whose single native module is built from
 * the captured provider. Its ReactPackage, context and view manager types come from a different
 * package path than those in RefreshTokenAddon, and it uses the module variant with the 73 suffix.
 */
package com.ixbevo.addons.common.spprefreshtoken

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.ixbevo.addons.common.spprefreshtoken.rn.SPPRefreshTokenRNModule73
import com.dalnezo.spp.addonprovider.SppRefreshTokenAddonProvider

class RefreshTokenNativeAddon(private val provider: SppRefreshTokenAddonProvider) : ReactPackageProvider {
    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {

            /**
             * Lookup of a single module by name is delegated to ReactPackage's default instead of
             * being done here.
             */
            override fun getModule(s: String?, context: ReactApplicationContext?): NativeModule? {
                return super.getModule(s, context)
            }

            /**
             * A new module instance is created on each call, and all of them share the provider
             * passed to the constructor.
             */
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                return listOf(
                    SPPRefreshTokenRNModule73(reactContext,provider),
                )
            }

            /**
             * No view managers are registered.
             */
            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
                return emptyList()
            }
        }
    }

}
