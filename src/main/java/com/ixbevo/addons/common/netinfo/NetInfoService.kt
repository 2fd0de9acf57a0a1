package com.ixbevo.addons.common.netinfo

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import com.ixbevo.addons.common.netinfo.react.SSPNetInfoModule

/**
 * Net info add-on for the com.facebook.react runtime: registers SSPNetInfoModule over the given
 * provider. It has no web bridge, so createBridge gives an empty registry.
 */
open class NetInfoService(val provider: NetInfoProvider) : BridgeProvider {

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                return listOf(SSPNetInfoModule(reactContext, provider))
            }

            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
                return emptyList()
            }
        }
    }

    override fun createBridge(context: Context?): ModuleRegistry {
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<Any, Any>> = emptyList()
        }
    }
}
