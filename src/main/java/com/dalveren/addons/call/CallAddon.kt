/*
 * Exposes one call provider to two front ends: a React Native package holding a single
 * RNCallModule, and a web bridge registry holding a single GetInAppCallStatusBridge. Both wrap the
 * same callProvider instance, so both sides query the same provider. Both factories are final and
 * return a new anonymous object on each call.
 */
package com.dalveren.addons.call

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addons.call.bridge.react.RNCallModule
import com.dalveren.addons.call.bridge.web.GetInAppCallStatusBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class CallAddon(private val callProvider: CallModule) : BridgeProvider {

  final override fun createReactPackage(): ReactPackage = object : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
      return listOf(RNCallModule(reactContext, callProvider))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
  }

  /**
   * The anonymous registry captures the context argument of createBridge, and getModules builds a
   * new one-element list on every call.
   */
  final override fun createBridge(context: Context): ModuleRegistry = object : ModuleRegistry() {

    override fun getModules(): List<BridgeModule<*, *>> {
      return listOf(
              GetInAppCallStatusBridge(context, callProvider)
      )
    }
  }
}
