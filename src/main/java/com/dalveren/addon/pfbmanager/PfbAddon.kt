/*
 * Exposes the pfb manager to React Native and gives the web bridge its own registry. The React
 * package wraps the plain React context in CompatReactContext and builds one native module around
 * the addon's provider. It creates no view managers, and the web registry lists no modules.
 * Subclasses get both factories through BridgeProvider and share one manager object.
 */
package com.dalveren.addon.pfbmanager

import android.content.Context
import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.pfbmanager.bridge.react.RNPfbManagerModule
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbManagerHelper
import com.dalveren.rncompat.compat.CompatReactContext
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class PfbAddon : BridgeProvider {
    /**
     * Assigned from the PfbManagerHelper object, so every addon instance and every module built
     * from it work on the same manager.
     */
    val provider: PfbManager = PfbManagerHelper

    override fun createReactPackage(): ReactPackage {
        return PfbReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        // The returned registry lists no modules, so it adds no pfb calls to the web bridge.
        return PfbWebBridge()
    }

    /**
     * Given its owner, so it can read the owner's provider. It wraps the plain ReactApplicationContext with
     * CompatReactContext before building the module.
     */
    class PfbReactPackage(private val owner: PfbAddon) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            // The addon contributes a native module but no views.
            return listOf()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNPfbManagerModule(
                    CompatReactContext.forApplicationContext(reactContext),
                    owner.provider
                )
            )
        }
    }

    class PfbWebBridge : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf()
        }
    }
}
