/*
 * Supplies async storage as a React package only, built on a different ReactPackage type than
 * AsyncStoragePackage. The constructor's DataStoreAsyncStorageV2 is kept as an
 * AsyncStorageDelegate and passed to each RNDataStoreAsyncStorageModuleV2 that the package
 * creates.
 */
package com.dalveren.addon.asyncstorage

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.asyncstorage.bridge.react.RNDataStoreAsyncStorageModuleV2
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2
import com.dalveren.addon.common.ReactPackageProvider

/**
 * Class that represents an asyncstorage package with [NativeModule] support.
 *
 */
abstract class AsyncStoragePackageV2(provider: DataStoreAsyncStorageV2) : ReactPackageProvider {

  protected val provider: AsyncStorageDelegate

  init {
    this.provider = provider
  }

  override fun createReactPackage(): ReactPackage = AsyncStorageReactPackageV2()

  /**
   * It is declared inner so it can read the enclosing provider directly, instead of taking its
   * owner as a constructor argument.
   */
  private inner class AsyncStorageReactPackageV2 : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
      return listOf(RNDataStoreAsyncStorageModuleV2(reactContext, provider))
    }

    // No views are offered; the package contributes native modules only.
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
      return emptyList()
    }
  }
}
