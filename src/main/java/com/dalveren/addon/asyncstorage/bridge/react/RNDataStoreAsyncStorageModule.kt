package com.dalveren.addon.asyncstorage.bridge.react

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.bridge.ReactApplicationContext
import com.dalveren.addon.asyncstorage.AsyncStorageApi

/**
 * [NativeModule] that exposes a simple, asynchronous, persistent, key-value storage system to
 * JS.
 *
 */
@ReactModule(name = "RNC_AsyncSQLiteDBStorage")
class RNDataStoreAsyncStorageModule(
  reactContext: ReactApplicationContext,
  mProvider: AsyncStorageApi
) :
  RNAsyncStorageModule(reactContext, mProvider) {
  /**
   * This name differs from the parent's, so JS gets a separate module here. The parent's
   * registration is left in place rather than replaced.
   */
  override fun getName(): String = "RNC_AsyncSQLiteDBStorage"

  // React methods are redeclared here so they are found on this class itself
  @ReactMethod
  override fun clear(callback: Callback) {
    // Every override here only delegates to super. The storage behaviour stays in the provider.
    super.clear(callback)
  }

  @ReactMethod
  override fun getAllKeys(callback: Callback) {
    super.getAllKeys(callback)
  }

  @ReactMethod
  override fun multiGet(keys: ReadableArray?, callback: Callback) {
    super.multiGet(keys, callback)
  }

  @ReactMethod
  override fun multiMerge(keyValueArray: ReadableArray, callback: Callback) {
    super.multiMerge(keyValueArray, callback)
  }

  @ReactMethod
  override fun multiRemove(keyValueArray: ReadableArray, callback: Callback) {
    super.multiRemove(keyValueArray, callback)
  }

  @ReactMethod
  override fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
    super.multiSet(keyValueArray, callback)
  }
}
