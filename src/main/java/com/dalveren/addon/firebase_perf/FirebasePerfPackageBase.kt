/*
 * Wires one FirebasePerfBridge factory into both bridge types. createBridge builds a web module
 * registry whose trace, metric and session modules share one service made for the given context.
 * createReactPackage returns a React package that makes its own service from the application
 * context whenever native modules are created. The class is abstract, and the factory is the only
 * state the two paths share.
 */
package com.dalveren.addon.firebase_perf

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.firebase_perf.bridge.react.RNFirebasePerfModule
import com.dalveren.addon.firebase_perf.bridge.web.FirebasePerfMetricWebBridge
import com.dalveren.addon.firebase_perf.bridge.web.FirebasePerfSessionWebBridge
import com.dalveren.addon.firebase_perf.bridge.web.FirebasePerfTraceWebBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class FirebasePerfPackageBase(factory: FirebasePerfBridge.FirebasePerfFactory) : BridgeProvider {

  /**
   * The factory each registry and React package asks for the service of its context.
   */
  val factory: FirebasePerfBridge.FirebasePerfFactory = factory

  override fun createBridge(context: Context): ModuleRegistry {
    // factory.init runs on each call, and the three web modules built below all receive the
    // service it returns here.
    val instance = factory.init(context)
    return FirebasePerfWebPackage(context, instance)
  }

  override fun createReactPackage(): ReactPackage {
    return FirebasePerfReactPackage()
  }

  inner class FirebasePerfReactPackage : ReactPackage {
    /**
     * Contributes no views, so this package only supplies native modules.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
      return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
      // The application context is passed instead of reactContext, so the service is bound to the
      // application rather than to this React context.
      val instance = factory.init(reactContext.applicationContext)
      return listOf(RNFirebasePerfModule(reactContext, instance))
    }
  }

  class FirebasePerfWebPackage(
    val context: Context,
    val service: FirebasePerfBridge
  ) : ModuleRegistry() {
    override fun getModules(): List<BridgeModule<out Any, out ApiResult<out JsonModel>>> {
      return listOf(
        FirebasePerfTraceWebBridge(context, service),
        FirebasePerfMetricWebBridge(context, service),
        FirebasePerfSessionWebBridge(context, service)
      )
    }
  }
}
