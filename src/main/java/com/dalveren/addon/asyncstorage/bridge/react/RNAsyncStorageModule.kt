/*
 * Exposes a key-value store to JavaScript under the name AsyncSQLiteDBStorage by forwarding every
 * React method, unchanged, to the AsyncStorageApi given at construction. Results do not come back
 * as return values: each call passes its Callback on, and the provider decides when and how to
 * invoke it. The class is open so subclasses can rename it or override the forwarded methods.
 */
package com.dalveren.addon.asyncstorage.bridge.react

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.common.ModuleDataCleaner
import com.dalveren.addon.asyncstorage.AsyncStorageApi

/**
 * [NativeModule] that exposes a simple, asynchronous, persistent, key-value storage system to
 * JS.
 *
 */
@ReactModule(name = "AsyncSQLiteDBStorage")
open class RNAsyncStorageModule(
  reactContext: ReactApplicationContext,
  private val mProvider: AsyncStorageApi
) :
  ReactContextBaseJavaModule(reactContext),
    ModuleDataCleaner.Cleanable {

  override fun getName(): String {
    return "AsyncSQLiteDBStorage"
  }

  /**
   * Returning true lets React Native accept this module when another module with the same name is
   * already registered, instead of failing.
   */
  override fun canOverrideExistingModule(): Boolean {
    return true
  }

  /*
   * Clears any global resources used
   */
  override fun clearSensitiveData() {
    // This is reached through ModuleDataCleaner.Cleanable; the actual clearing is done by the
    // provider.
    mProvider.clearSensitiveData()
  }

  @ReactMethod
  open fun multiGet(keys: ReadableArray?, callback: Callback) {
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
    // The JS name clear maps to the provider's clearAll, not to a method named clear.
    mProvider.clearAll(callback)
  }

  @ReactMethod
  open fun getAllKeys(callback: Callback) {
    mProvider.getAllKeys(callback)
  }

  companion object {
    const val TAG = "RNAsyncStorageModule"
  }
}
