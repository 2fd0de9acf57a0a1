/*
 * Exposes a React Native module named "GADataStore" that saves, loads and clears string values
 * through a DataStoreProvider2. Argument checks run on the calling thread, while provider access
 * is passed to ThreadUtils2.execute and the promise is settled from there. save and clear resolve
 * with a DataStoreStatusResponse, 1 after the work or 0 for rejected input, whereas load resolves
 * with the stored string or rejects.
 */
package com.dalveren.addon.datastore.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.asyncstorage.impl.ActionRunnable
import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.addon.datastore.proto.DataStoreStatusResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.ThreadUtils2

/**
 * Registers under the same name as RNDataStoreModuleV2, so both present one API to JavaScript.
 */
@ReactModule(name = "GADataStore")
class RNDataStoreModule(ctx: ReactApplicationContext, val provider: DataStoreProvider2) : ReactContextBaseJavaModule(ctx) {
    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun save(key: String?, value: String?, promise: Promise) {
        // Flag 0 maps to a non-persistent save; savePersistent passes 1.
        save(key, value, 0, promise)
    }

    @ReactMethod
    fun savePersistent(key: String?, value: String?, promise: Promise) {
        save(key, value, 1, promise)
    }

    /**
     * Only flag == 1 counts as persistent; a null, empty or blank key such as "  ", or a null
     * value, resolves with status 0 without touching the provider, while an empty value "" is
     * saved.
     */
    private fun save(key: String?, value: String?, flag: Int, promise: Promise) {
        val resolver = PromiseResolver2<DataStoreStatusResponse>(promise)
        if (key.isNullOrBlank() || value == null) {
            resolver.resolve(DataStoreStatusResponse(0))
            return
        }
        ThreadUtils2.execute {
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
        // Only the null check runs here; the lookup is handed to ActionRunnable with this module,
        // the key and the promise.
        ThreadUtils2.execute(ActionRunnable(2, this, key, promise))
    }

    @ReactMethod
    fun clear(key: String?, promise: Promise) {
        val resolver2 = PromiseResolver2<DataStoreStatusResponse>(promise)
        // The key is not validated: a null key skips removal but still resolves with status 1.
        ThreadUtils2.execute { invokeClear(key, this, resolver2) }
    }

    companion object {
        const val NAME = "GADataStore"

        @kotlin.jvm.JvmStatic
        fun invokeLoad(v: RNDataStoreModule, key: String?, promise: Promise) {
            val value = v.provider.load(key)
            // A missing key and a stored null both come back as null, and both reject.
            if (value == null) {
                promise.reject(RuntimeException("Key not found: $key"))
            } else {
                promise.resolve(value)
            }
        }

        @kotlin.jvm.JvmStatic
        fun invokeClear(key: String?, provider: RNDataStoreModule, resolver: PromiseResolver2<DataStoreStatusResponse>) {
            if (key != null) {
                provider.provider.remove(key)
            }
            resolver.resolve(DataStoreStatusResponse(1))
        }
    }
}
