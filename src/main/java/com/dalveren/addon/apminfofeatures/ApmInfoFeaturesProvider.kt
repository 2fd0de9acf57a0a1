/*
 * Exposes one ApmInfoProvider to both React Native and the web bridge. createReactPackage yields a
 * package holding a single ApmInfoFeaturesModule. createBridge yields a registry listing an
 * ApmInfoBridgeModule and an ApmFeaturesBridgeModule. Every module reads the same provider from
 * this abstract owner, which a subclass constructs.
 */
package com.dalveren.addon.apminfofeatures

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.apminfofeatures.bridge.react.ApmInfoFeaturesModule
import com.dalveren.addon.apminfofeatures.bridge.web.ApmFeaturesBridgeModule
import com.dalveren.addon.apminfofeatures.bridge.web.ApmInfoBridgeModule
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.app.apm.page.ApmInfoProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class ApmInfoFeaturesProvider(val provider: ApmInfoProvider) : BridgeProvider {

    /**
     * Returns a new package on each call.
     */
    override fun createReactPackage(): ReactPackage {
        return ApmInfoFeaturesReactPackage(this)
    }

    /**
     * Returns a new registry on each call, bound to the given context.
     */
    override fun createBridge(context: Context): ModuleRegistry {
        return ApmInfoFeaturesWebProvider(context, this)
    }

    /**
     * Given its provider, so the package can read the provider.
     */
    class ApmInfoFeaturesReactPackage(private val owner: ApmInfoFeaturesProvider) : ReactPackage {
        /**
         * Builds a new module on each call from reactContext and the owner's provider.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            val module: NativeModule = ApmInfoFeaturesModule(reactContext, owner.provider)
            return listOf(module)
        }

        /**
         * Contributes no views, only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    /**
     * A nested class, not an inner one, so it takes the owner explicitly to reach its provider.
     */
    private class ApmInfoFeaturesWebProvider constructor(
        private val context: Context,
        private val outer: ApmInfoFeaturesProvider
    ) : ModuleRegistry() {

        /**
         * Both modules are rebuilt on every call, and they share the context passed to
         * createBridge.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                ApmInfoBridgeModule(context, outer.provider),
                ApmFeaturesBridgeModule(context, outer.provider)
            )
        }
    }
}
