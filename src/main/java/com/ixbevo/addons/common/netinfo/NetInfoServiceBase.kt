package com.ixbevo.addons.common.netinfo

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.ixbevo.addons.common.netinfo.react.SSPNetInfoModule73

/**
 * Net info add-on for the com.facebook.shopee.react runtime: registers SSPNetInfoModule73 over the
 * given provider.
 */
open class NetInfoServiceBase(val provider: NetInfoProvider) : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                return listOf(SSPNetInfoModule73(reactContext, provider))
            }

            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
                return emptyList()
            }
        }
    }
}
