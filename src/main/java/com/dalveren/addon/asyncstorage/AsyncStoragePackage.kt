/*
 * Supplies async storage to two hosts: a React package whose only native module is
 * RNDataStoreAsyncStorageModule, and a web bridge registry that holds no modules. The
 * constructor's storage object is kept as an AsyncStorageApi and handed to the React module
 * whenever React asks for native modules. Being abstract, the class has to be subclassed before it
 * can be used.
 */
package com.dalveren.addon.asyncstorage

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.asyncstorage.bridge.react.RNDataStoreAsyncStorageModule
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Class that represents an asyncstorage package with [NativeModule] support.
 *
 */
abstract class AsyncStoragePackage(provider: DataStoreAsyncStorage) : BridgeProvider {

  /**
   * This is assigned once in init from the constructor argument, so DataStoreAsyncStorage must be
   * an AsyncStorageApi. The nested package reads it through its owner reference.
   */
  protected val provider: AsyncStorageApi

  init {
    this.provider = provider
  }

  override fun createReactPackage(): ReactPackage = AsyncStorageReactPackage(this)

  /**
   * Each call returns a new registry whose getModules() yields an empty list, so nothing is
   * exposed over the web bridge.
   */
  override fun createBridge(context: Context): ModuleRegistry = AsyncStorageBridgeProvider()

  /**
   * Given its owner, so it can read the owner's provider when React asks for modules.
   */
  class AsyncStorageReactPackage(private val owner: AsyncStoragePackage) : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
      // A new module is built on every call, but all of them share the owner's single provider.
      return listOf(RNDataStoreAsyncStorageModule(reactContext, owner.provider))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
      return emptyList()
    }
  }

  private class AsyncStorageBridgeProvider : ModuleRegistry() {
    override fun getModules(): List<BridgeModule<*, *>> {
      return emptyList()
    }
  }
}
