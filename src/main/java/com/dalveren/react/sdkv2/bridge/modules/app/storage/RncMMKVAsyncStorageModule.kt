/*
 * Exposes the same MMKV-backed storage under a second JavaScript module name, passing each bridge
 * method straight to MMKVAsyncStorageModule. The overrides repeat @ReactMethod so the methods are
 * exported under this module's name too. It adds a setter for the listener field the parent's
 * bodies notify.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.storage

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext

/**
 * Both modules use the same default MMKV instance, so data written under either name can be read
 * under the other.
 */
@ReactModule(name = "RNC_AsyncSQLiteDBStorage")
class RncMMKVAsyncStorageModule(reactContext: ReactApplicationContext) : MMKVAsyncStorageModule(reactContext) {

    override fun getName() = "RNC_AsyncSQLiteDBStorage"

    @ReactMethod
    override fun getAllKeys(callback: Callback) {
        super.getAllKeys(callback)
    }

    @ReactMethod
    override fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
        super.multiSet(keyValueArray, callback)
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
    override fun multiGet(array: ReadableArray?, callback: Callback) {
        super.multiGet(array, callback)
    }

    @ReactMethod
    override fun clear(callback: Callback) {
        super.clear(callback)
    }

    /**
     * The listener belongs to this instance and does not reach a separately created
     * MMKVAsyncStorageModule.
     */
    fun setMMKVAsyncStorageListener(listener: MMKVAsyncStorageModule.StorageListener) {
        mMMKVAsyncStorageModuleListener = listener
    }
}
