/*
 * Exposes one EsimProvider to both React Native and web pages. createReactPackage yields a package
 * holding a single RNEsimModule, and createBridge yields a registry of three web bridges covering
 * the install request, the support check and the direct-install check. Every module receives the
 * same provider instance, and each factory call builds new wrapper objects.
 */
package com.dalveren.addons.esim

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addons.esim.bridge.react.RNEsimModule
import com.dalveren.addons.esim.bridge.web.CheckEsimDirectInstallBridge
import com.dalveren.addons.esim.bridge.web.CheckEsimSupportBridge
import com.dalveren.addons.esim.bridge.web.RequestEsimInstallBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

open class EsimAddon(private val provider: EsimProvider) : BridgeProvider {
    override fun createReactPackage(): ReactPackage {
        return EsimReactPackage()
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return EsimWebBridgeProvider(context)
    }

    /**
     * Inner so that it can reach the outer provider; it registers no view managers.
     */
    inner class EsimReactPackage : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf<NativeModule>(RNEsimModule(reactContext, provider))
        }
    }

    /**
     * The context passed to createBridge is handed to each bridge along with the provider.
     */
    inner class EsimWebBridgeProvider(private val context: Context) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                RequestEsimInstallBridge(context, provider),
                CheckEsimSupportBridge(context, provider),
                CheckEsimDirectInstallBridge(context, provider)
            )
        }
    }
}
