/*
 * Connects the Alipay addon to React Native and to the web bridge. Each addon object creates one
 * AlipayAddonImpl, and every React native module made by its packages gets that instance. The web
 * bridge registers no modules and does not use the context it is given.
 */
package com.dalveren.addons.sppalipay

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addons.sppalipay.bridge.react.RNSppAlipayModule
import com.dalveren.addons.sppalipay.impl.AlipayAddonImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class SppAlipayAddon : BridgeProvider {
    val provider: SppAlipayBridge = AlipayAddonImpl()

    override fun createReactPackage(): ReactPackage {
        return SppAlipayReactPackage()
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return SppAlipayWebBridge()
    }

    /**
     * Inner so it can read the outer provider. Each createNativeModules call wraps the same shared
     * instance in a new RNSppAlipayModule.
     */
    inner class SppAlipayReactPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNSppAlipayModule(reactContext, provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }
    }

    class SppAlipayWebBridge : ModuleRegistry() {

        /**
         * Returns an empty list, so the web side of this addon exposes no bridge modules.
         */
        override fun getModules(): List<BridgeModule<*, *>> =
            emptyList()
    }
}
