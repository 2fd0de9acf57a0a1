/*
 * Plugs one refresh-token provider into two bridges: React Native gets a package with one native
 * module, and the web side gets a module registry with two modules. Both nested classes keep the
 * addon only to reach its private provider, so every module they create shares that same provider
 * instance. Each createReactPackage or createBridge call builds a new wrapper.
 */
package com.ixbevo.addons.common.spprefreshtoken

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import com.ixbevo.addons.common.spprefreshtoken.rn.SPPRefreshTokenRNModule
import com.ixbevo.addons.common.spprefreshtoken.web.RefreshDfsTokenWebModule
import com.ixbevo.addons.common.spprefreshtoken.web.RefreshProductTokenWebModule
import com.dalnezo.spp.addonprovider.SppRefreshTokenAddonProvider

class RefreshTokenAddon(private val provider: SppRefreshTokenAddonProvider) : BridgeProvider {
    override fun createReactPackage(): ReactPackage {
        return RefreshTokenReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return RefreshTokenWebProvider(context, this)
    }

    class RefreshTokenReactPackage(val addon: RefreshTokenAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                SPPRefreshTokenRNModule(reactContext,addon.provider),
            )
        }

        /**
         * No view managers are exposed; this package contributes only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }

    }

    class RefreshTokenWebProvider(val context: Context, private val addon: RefreshTokenAddon) : ModuleRegistry() {
        /**
         * A fresh list is built on each call, and both modules get the context that was given to
         * createBridge.
         */
        override fun getModules(): MutableList<BridgeModule<*, *>> {
            return mutableListOf(
                RefreshDfsTokenWebModule(context,addon.provider),
                RefreshProductTokenWebModule(context,addon.provider)
            )
        }
    }
}
