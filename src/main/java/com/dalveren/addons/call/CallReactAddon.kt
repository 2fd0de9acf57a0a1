/*
 * React-only call addon that registers a single RNCallModuleV2 built around the CallAddonImpl
 * given to the constructor, and no view managers. getModule is overridden only to delegate to the
 * ReactPackage default, so lookup by name is unchanged. createReactPackage is final and returns a
 * new anonymous package each time.
 */
package com.dalveren.addons.call

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addons.call.bridge.react.RNCallModuleV2
import com.dalveren.app.sdk.call.addon.CallAddonImpl

abstract class CallReactAddon(private val callProvider: CallAddonImpl) : ReactPackageProvider {

  final override fun createReactPackage(): ReactPackage = object : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
      return listOf(RNCallModuleV2(reactContext, callProvider))
    }

    override fun getModule(name: String?, context: ReactApplicationContext?): NativeModule? {
      return super.getModule(name, context)
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
  }

}
