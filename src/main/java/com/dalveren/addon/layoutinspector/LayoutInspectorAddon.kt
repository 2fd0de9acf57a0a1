/*
 * Exposes one layout inspector to both React Native and the web bridge, so both front ends reach
 * the same inspector. createReactPackage yields a package holding a single native module, and
 * createBridge yields a registry holding a single web module; both modules get this addon's
 * provider. The inner classes read that provider from the enclosing instance, so each package or
 * registry stays tied to the addon that made it.
 */
package com.dalveren.addon.layoutinspector

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.layoutinspector.bridge.react.RNLayoutInspectorModule
import com.dalveren.addon.layoutinspector.bridge.web.LayoutInspectorWebModule
import com.dalveren.addon.layoutinspector.impl.LayoutInspectorProviderImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class LayoutInspectorAddon(provider: LayoutInspectorProviderImpl) :
    BridgeProvider {

    /**
     * Kept as the LayoutInspector interface, which is the type both module constructors take, so
     * they see only inspect and not the concrete constructor type.
     */
    private val provider: LayoutInspector = provider

    override fun createReactPackage(): ReactPackage {
        return LayoutInspectorReactPackage()
    }

    override fun createBridge(context: Context?): ModuleRegistry {
        return LayoutInspectorWebProvider(context)
    }

    inner class LayoutInspectorWebProvider(private val context: Context?) : ModuleRegistry() {

        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(LayoutInspectorWebModule(context, provider))
        }
    }

    inner class LayoutInspectorReactPackage :
        com.facebook.react.ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNLayoutInspectorModule(reactContext, provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            // No native views are contributed, only the module.
            return emptyList()
        }

    }
}
