/*
 * Exposes the same MMKV-backed storage under a second module name, with every JavaScript method
 * delegating straight to MMKVAsyncStorageModule, so data and behavior are shared. The overrides
 * redeclare @ReactMethod on this subclass and make the methods public.
 */
package com.dalveren.react.sdk.bridge.modules.app.storage

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule

/**
 * The MMKV backed AsyncStorage module registered under the RNC_AsyncSQLiteDBStorage name.
 */
@ReactModule(name = "RNC_AsyncSQLiteDBStorage")
class RncMMKVAsyncStorageModule(reactContext: ReactApplicationContext) : MMKVAsyncStorageModule(reactContext) {
  @ReactMethod
  public override fun multiGet(array: ReadableArray?, callback: Callback) {
    super.multiGet(array, callback)
  }

  @ReactMethod
  public override fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
    super.multiSet(keyValueArray, callback)
  }

  @ReactMethod
  public override fun multiRemove(keyValueArray: ReadableArray, callback: Callback) {
    super.multiRemove(keyValueArray, callback)
  }

  @ReactMethod
  public override fun multiMerge(keyValueArray: ReadableArray, callback: Callback) {
    super.multiMerge(keyValueArray, callback)
  }

  /**
   * Stores the listener in the parent's field and replaces any earlier one. The parent's body
   * functions read that field at each notification.
   */
  fun setMMKVAsyncStorageListener(MMKVAyncStorageModuleListener: OperationListener) {
    mMMKVAsyncStorageModuleListener = MMKVAyncStorageModuleListener
  }

  override fun getName(): String {
    return "RNC_AsyncSQLiteDBStorage"
  }

  @ReactMethod
  public override fun getAllKeys(callback: Callback) {
    super.getAllKeys(callback)
  }

  @ReactMethod
  public override fun clear(callback: Callback) {
    super.clear(callback)
  }
}
