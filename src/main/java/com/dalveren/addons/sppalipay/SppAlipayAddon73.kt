/*
 * Provides a React package for the shopee-namespaced React runtime. Each call returns a new
 * anonymous package whose only native module is an RNSppAlipayModule73 built on this object's
 * provider, and which has no view managers.
 */
package com.dalveren.addons.sppalipay

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addons.sppalipay.bridge.react.RNSppAlipayModule73
import com.dalveren.addons.sppalipay.impl.AlipayAddonImpl

class SppAlipayAddon73 : ReactPackageProvider {
    /**
     * Created once for each SppAlipayAddon73, so every package and module built from this object
     * shares it.
     */
    val provider: SppAlipayBridge = AlipayAddonImpl()

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                return listOf(RNSppAlipayModule73(reactContext, provider))
            }

            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
                return emptyList()
            }
        }
    }
}
