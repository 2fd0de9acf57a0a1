/*
 * React-only counterpart of FirebasePerfPackageBase, built on the com.facebook.shopee React
 * classes. It offers no web registry. Its package creates a single RNFirebasePerfModuleV2, using a
 * service that the factory initialises from the application context each time native modules are
 * requested.
 */
package com.dalveren.addon.firebase_perf

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.firebase_perf.bridge.react.RNFirebasePerfModuleV2

abstract class FirebasePerfPackageBaseV2(factory: FirebasePerfBridge.FirebasePerfFactory) : ReactPackageProvider {

  /**
   * Held so the inner package can call init when React asks for modules.
   */
  val factory: FirebasePerfBridge.FirebasePerfFactory = factory

  override fun createReactPackage(): ReactPackage {
    return FirebasePerfReactPackageV2()
  }

  inner class FirebasePerfReactPackageV2 : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
      return emptyList()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
      val instance = factory.init(reactContext.applicationContext)
      return listOf(RNFirebasePerfModuleV2(reactContext, instance))
    }

    /**
     * Module lookup by name is left to the default ReactPackage behaviour.
     */
    override fun getModule(moduleName: String, reactContext: ReactApplicationContext): NativeModule? {
      return super.getModule(moduleName, reactContext)
    }
  }

}
