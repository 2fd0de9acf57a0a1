/*
 * Registers crash-feature support with the host. It offers a React package with one native module
 * and a web bridge with no modules. The provider given to the constructor is kept in a private
 * field, and the nested React package reads it through its reference back to the addon, so every
 * native module uses the addon's provider. The class is abstract, so it is used through a
 * subclass.
 */
package com.dalveren.addon.rncrashfeatures

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.rncrashfeatures.bridge.react.RNCrashFeaturesModule
import com.dalveren.app.apm.rncrash.RnCrashFeaturesProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class CrashFeaturesAddon(provider: RnCrashFeaturesProvider) : BridgeProvider {
    private val provider: CrashProvider

    override fun createReactPackage(): ReactPackage {
        return CrashFeaturesReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        // The web side gets a registry with no modules and the context is not used, so crash
        // features are reached only from React Native.
        return CrashFeaturesWebBridge()
    }

    class CrashFeaturesReactPackage(private val addon: CrashFeaturesAddon) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            // No views are contributed; the package exists only for its native module.
            return emptyList()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // A new module is built on each call, and each one shares the single provider held by
            // the addon.
            return listOf(RNCrashFeaturesModule(reactContext = reactContext, provider = addon.provider))
        }
    }

    class CrashFeaturesWebBridge : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return emptyList()
        }
    }

    /**
     * The field is set during construction, so the provider is in place before createReactPackage
     * can run.
     */
    init {
        this.provider = provider
    }
}
