/*
 * Wires one digital signature provider into both the React Native layer and the web bridge layer.
 * createReactPackage yields a package with a single native module and no view managers.
 * createBridge yields a registry of six web bridge modules built on the given context. Every
 * module, React or web, receives the same provider instance.
 */
package com.dalveren.addon.digitalsignature

import android.content.Context
import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.digitalsignature.bridge.react.RNDigitalSignatureModule
import com.dalveren.addon.digitalsignature.bridge.web.InitSoftTokenBridge
import com.dalveren.addon.digitalsignature.bridge.web.LongTokenBridge
import com.dalveren.addon.digitalsignature.bridge.web.PlantSeedBridge
import com.dalveren.addon.digitalsignature.bridge.web.RiskSyncBridge
import com.dalveren.addon.digitalsignature.bridge.web.RiskTokenBridge
import com.dalveren.addon.digitalsignature.bridge.web.SoftTokenBridge
import com.dalveren.addon.digitalsignature.impl.DigitalSignatureProviderImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class DigitalSignatureAddon(provider: DigitalSignatureProviderImpl) : BridgeProvider {
  /**
   * Held under the DigitalSignatureProvider type, so the modules below see only that type and not
   * the implementation class.
   */
  val provider: DigitalSignatureProvider = provider

  /**
   * Each call returns a new anonymous package, and the nested DigitalSignatureReactPackage calls
   * this once when it is constructed and then delegates to that result.
   */
  override fun createReactPackage(): ReactPackage {
    return object : ReactPackage {
      override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
          RNDigitalSignatureModule(reactContext, provider)
        )
      }

      override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
      }
    }
  }

  override fun createBridge(context: Context): ModuleRegistry {
    return object : ModuleRegistry() {
      /**
       * Builds new bridge instances each time it is called, and all of them share the context
       * passed to createBridge and this provider.
       */
      override fun getModules(): List<BridgeModule<*, *>> {
        return listOf(
          RiskTokenBridge(context, provider),
          InitSoftTokenBridge(context, provider),
          PlantSeedBridge(context, provider),
          SoftTokenBridge(context, provider),
          RiskSyncBridge(context, provider),
          LongTokenBridge(context, provider)
        )
      }

    }
  }

  /** The package of owner, under the name the React instance factory builds it by: what createReactPackage gives. */
  class DigitalSignatureReactPackage(owner: DigitalSignatureAddon) : ReactPackage by owner.createReactPackage()
}
