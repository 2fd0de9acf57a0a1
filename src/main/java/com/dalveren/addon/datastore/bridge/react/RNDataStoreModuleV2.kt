/*
 * Provides the same "GADataStore" module as RNDataStoreModule, built on a different React bridge
 * base class and resolving through PromiseCallback with ThreadUtilsV2 as the executor. save and
 * clear run their provider work on that executor and resolve with status 1, or resolve with status
 * 0 at once for a bad key or value. load checks the key, then queues a BridgeTaskRunnable with
 * opcode 0, which calls invokeLoad on the executor thread.
 */
package com.dalveren.addon.datastore.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.proto.DataStoreStatusResponse
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.util.ThreadUtilsV2

@ReactModule(name = "GADataStore")
class RNDataStoreModuleV2(ctx: ReactApplicationContext, private val provider: DataStoreProvider2) : ReactContextBaseJavaModule(ctx) {
    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun save(key: String?, value: String?, promise: Promise) {
        save(key, value, 0, promise)
    }

    @ReactMethod
    fun savePersistent(key: String?, value: String?, promise: Promise) {
        save(key, value, 1, promise)
    }

    /**
     * Only flag == 1 is persistent; a null, empty or blank key, or a null value, resolves with
     * status 0 without reaching the provider.
     */
    private fun save(key: String?, value: String?, flag: Int, promise: Promise) {
        val resolver = PromiseCallback<DataStoreStatusResponse>(promise)
        if (key.isNullOrBlank() || value == null) {
            resolver.resolve(DataStoreStatusResponse(0))
            return
        }
        ThreadUtilsV2.execute {
            this.provider.save(key, value, flag == 1)
            resolver.resolve(DataStoreStatusResponse(1))
        }
    }

    @ReactMethod
    fun load(key: String?, promise: Promise) {
        if (key == null) {
            promise.reject(RuntimeException("Key must not be null"))
            return
        }
        // Opcode 0 makes BridgeTaskRunnable cast this module and the promise back and call
        // invokeLoad.
        ThreadUtilsV2.execute(BridgeTaskRunnable(0, this, key, promise))
    }

    @ReactMethod
    fun clear(key: String?, promise: Promise) {
        val resolver2 = PromiseCallback<DataStoreStatusResponse>(promise)
        // A null key resolves with status 1 even though nothing is removed.
        ThreadUtilsV2.execute { invokeClear(key, this, resolver2) }
    }

    companion object {
        const val NAME = "GADataStore"

        @kotlin.jvm.JvmStatic
        fun invokeLoad(v: RNDataStoreModuleV2, key: String?, promise: Promise) {
            // A null result rejects with the key in the message; any non-null string, including
            // "", resolves.
            val value = v.provider.load(key)
            if (value == null) {
                promise.reject(RuntimeException("Key not found: $key"))
            } else {
                promise.resolve(value)
            }
        }

        @kotlin.jvm.JvmStatic
        fun invokeClear(key: String?, provider: RNDataStoreModuleV2, resolver: PromiseCallback<DataStoreStatusResponse>) {
            if (key != null) {
                provider.provider.remove(key)
            }
            resolver.resolve(DataStoreStatusResponse(1))
        }
    }
}
