/*
 * Supplies the loading feature to both a React runtime and a web bridge: the React package holds
 * SppRnLoadingModule, and the bridge registry holds show and hide loading modules built with the
 * context given to createBridge.
 */
package com.ixbevo.addons.common.loading

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

public class LoadingWebAddon : BridgeProvider {

    override fun createReactPackage(): ReactPackage {
        return LoadingReactPackage()
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return LoadingWebBridge(context)
    }

    public class LoadingReactPackage : ReactPackage {
        /**
         * Uses the com.facebook.react types, unlike the package in LoadingReactAddon.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                SppRnLoadingModule(reactContext)
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }
    }

    /**
     * Each getModules call builds new show and hide bridge modules that share the stored context.
     */
    public class LoadingWebBridge(private val context: Context) : ModuleRegistry() {

        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                ShowSppLoadingBridge(context),
                HideSppLoadingBridge(context)
            )
        }
    }
}
