/*
 * Works the same way as RNAsyncStorageModule but is built on a different React base class and
 * context type, and is backed by an AsyncStorageDelegate instead of an AsyncStorageApi. Each React
 * method hands its arguments and Callback straight to the delegate, so all storage behaviour and
 * reply timing live there. The module name comes from the NAME constant, which the annotation and
 * getName share.
 */
package com.dalveren.addon.asyncstorage.bridge.react

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.facebook.shopee.react.modules.common.ModuleDataCleaner
import com.dalveren.addon.asyncstorage.AsyncStorageDelegate

/**
 * [NativeModule] that exposes a simple, asynchronous, persistent, key-value storage system to
 * JS.
 *
 */
@ReactModule(name = RNAsyncStorageModuleV2.NAME)
open class RNAsyncStorageModuleV2(
  reactContext: ReactApplicationContext,
  private val mProvider: AsyncStorageDelegate
) :
  ReactContextBaseJavaModule(reactContext),
    ModuleDataCleaner.Cleanable {

  override fun getName(): String {
    return NAME
  }

  /**
   * Returning true allows this module to replace one already registered under
   * AsyncSQLiteDBStorage.
   */
  override fun canOverrideExistingModule(): Boolean {
    return true
  }

  /*
   * Clears any global resources used
   */
  override fun clearSensitiveData() {
    mProvider.clearSensitiveData()
  }

  @ReactMethod
  open fun multiGet(keys: ReadableArray?, callback: Callback) {
    // keys is nullable and is passed on as it is; handling a null list is left to the delegate.
    mProvider.multiGet(keys, callback)
  }

  @ReactMethod
  open fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
    mProvider.multiSet(keyValueArray, callback)
  }

  @ReactMethod
  open fun multiMerge(keyValueArray: ReadableArray, callback: Callback) {
    mProvider.multiMerge(keyValueArray, callback)
  }

  @ReactMethod
  open fun multiRemove(keyValueArray: ReadableArray, callback: Callback) {
    mProvider.multiRemove(keyValueArray, callback)
  }

  @ReactMethod
  open fun clear(callback: Callback) {
    // A clear call from JS reaches the delegate's clearAll.
    mProvider.clearAll(callback)
  }

  @ReactMethod
  open fun getAllKeys(callback: Callback) {
    mProvider.getAllKeys(callback)
  }

  companion object {
    const val NAME = "AsyncSQLiteDBStorage"
    const val TAG = "RNAsyncStorageModule"
  }
}
