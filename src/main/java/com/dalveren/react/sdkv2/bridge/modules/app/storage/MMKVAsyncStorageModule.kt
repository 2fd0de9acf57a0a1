/*
 * Exposes a React Native key-value store backed by the default MMKV instance. Each bridge method
 * checks its arguments on the calling thread, then hands the work to ThreadUtilsV2.execute, where
 * a companion-object body reads or writes MMKV and answers through the callback. The bodies call
 * the optional StorageListener's onStart before touching storage and call onFinish only when they
 * succeed. On failure they pass a map holding a "message" string instead. Merging parses both old
 * and new values as JSON objects and merges them recursively, so merged values must be JSON object
 * text.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.storage

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.Arguments
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.facebook.shopee.react.modules.common.ModuleDataCleaner
import com.tencent.mmkv.MMKV
import com.dalveren.react.sdkv2.util.ThreadUtilsV2
import org.json.JSONObject

/**
 * The class and its bridge methods are open so a subclass can expose the same storage under
 * another module name.
 */
@ReactModule(name = "AsyncSQLiteDBStorage")
open class MMKVAsyncStorageModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ModuleDataCleaner.Cleanable {

    override fun getName(): String {
        return "AsyncSQLiteDBStorage"
    }

    /**
     * This runs for every instance, including RncMMKVAsyncStorageModule.
     */
    init {
        // A null root dir is taken to mean MMKV is not yet initialized in this process, so only
        // the first instance initializes it, before any body can call defaultMMKV.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(reactContext)
        }
    }

    /**
     * Returning true lets React Native accept this module even when another module with the same
     * name is already registered.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    /**
     * In the bodies, onStart comes first and onFinish follows only a successful run, so a failure
     * leaves onStart unmatched.
     */
    interface StorageListener {
        fun onStart()
        fun onFinish()
    }

    /**
     * Null means no listener, and every notification is skipped.
     */
    var mMMKVAsyncStorageModuleListener: StorageListener? = null

    /**
     * Mutates target in place. For each source key, two JSON objects are merged recursively, and
     * any other pairing lets the source value replace the target's, so arrays are replaced rather
     * than joined. Example: target {"a":{"x":1},"b":1} and source {"a":{"y":2},"b":{"z":3}} give
     * {"a":{"x":1,"y":2},"b":{"z":3}}.
     */
    private fun deepMergeInto(target: JSONObject, source: JSONObject) {
        val iterator = source.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val sourceVal = source.optJSONObject(key)
            val targetVal = target.optJSONObject(key)
            if (sourceVal == null || targetVal == null) {
                target.put(key, source[key])
            } else {
                deepMergeInto(targetVal, sourceVal)
                target.put(key, targetVal)
            }
        }
    }

    /**
     * Returns value unchanged when key has no stored string. Otherwise both strings must parse as
     * JSON objects, and a JSONException from either parse reaches multiMergeBody's catch. The
     * result is the stored object with the new one merged in, serialized again.
     */
    private fun getMergedVal(key: String, value: String): String {
        var newVal = value
        val oldVal = MMKV.defaultMMKV().decodeString(key)
        if (oldVal != null) {
            val oldMap = JSONObject(oldVal)
            val newMap = JSONObject(newVal)
            deepMergeInto(oldMap, newMap)
            newVal = oldMap.toString()
        }
        return newVal
    }

    @ReactMethod
    open fun getAllKeys(callback: Callback) {
        // On success the callback gets (null, keys), and on failure it gets (errorMap, null).
        ThreadUtilsV2.execute { getAllKeysBody(this, callback) }
    }

    @ReactMethod
    open fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
        // Rejected before any work is scheduled, so the listener sees neither onStart nor
        // onFinish, and the error map is the callback's only argument.
        if (keyValueArray.size() == 0) {
            callback.invoke(Arguments.createMap().apply {
                putString("message", "Invalid key")
            })
            return
        }

        ThreadUtilsV2.execute { multiSetBody(this, keyValueArray, callback) }
    }

    @ReactMethod
    open fun multiMerge(keyValueArray: ReadableArray, callback: Callback) {
        // Unlike multiSet, an empty array is not rejected here: the body loops zero times and
        // reports success.
        ThreadUtilsV2.execute { multiMergeBody(this, keyValueArray, callback) }
    }

    @ReactMethod
    open fun multiRemove(keyValueArray: ReadableArray, callback: Callback) {

        // This early return calls onFinish without a matching onStart, unlike multiSet's empty
        // check.
        if (keyValueArray.size() == 0) {
            mMMKVAsyncStorageModuleListener?.run {
                onFinish()
            }
            callback.invoke(Arguments.createMap().apply {
                putString("message", "Invalid Value")
            })
            return
        }

        ThreadUtilsV2.execute { multiRemoveBody(this, keyValueArray, callback) }
    }

    @ReactMethod
    open fun multiGet(array: ReadableArray?, callback: Callback) {
        // A null array is answered at once with (errorMap, null), and a non-null one is passed to
        // the worker.
        array?.let {
            ThreadUtilsV2.execute { multiGetBody(this, it, callback) }
        } ?: callback.invoke(Arguments.createMap().apply {
            putString("message", "Invalid key")
        }, null)
    }


    @ReactMethod
    open fun clear(callback: Callback) {
        // clearAll empties the whole default MMKV instance, including keys not written through
        // this module.
        ThreadUtilsV2.execute { clearBody(this, callback) }
    }

    companion object {
        const val TAG = "MMKVAsyncStorageModule"

        fun getAllKeysBody(storageModule: MMKVAsyncStorageModule, callback: Callback) {
            storageModule.mMMKVAsyncStorageModuleListener?.run { onStart() }
            val keys = Arguments.createArray()
            try {
                // allKeys() is asserted non-null, so a null result throws inside the try and
                // becomes an error callback without onFinish.
                for (key in MMKV.defaultMMKV().allKeys()!!) {
                    keys.pushString(key)
                }
                storageModule.mMMKVAsyncStorageModuleListener?.run { onFinish() }
                callback.invoke(null, keys)
            } catch (e: Exception) {
                callback.invoke(Arguments.createMap().apply {
                    putString("message", e.message ?: "")
                }, null)
            }
        }

        fun multiSetBody(storageModule: MMKVAsyncStorageModule, keyValueArray: ReadableArray, callback: Callback) {
            storageModule.mMMKVAsyncStorageModuleListener?.run { onStart() }
            // An invalid entry does not stop the loop; the last error is reported once at the end
            var error: WritableMap? = null
            try {
                val mmkv = MMKV.defaultMMKV()
                // Example: [["a","1"],["b"],["c","3"]] stores a and c, then answers "Invalid
                // Value" for the one-element entry.
                for (i in 0 until keyValueArray.size()) {
                    val keyValue = keyValueArray.getArray(i)
                    if (keyValue == null || keyValue.size() != 2) {
                        error = Arguments.createMap().apply {
                            putString("message", "Invalid Value")
                        }
                    } else if (keyValue.getString(0) == null) {
                        error = Arguments.createMap().apply {
                            putString("message", "Invalid key")
                        }
                    } else if (keyValue.getString(1) == null) {
                        error = Arguments.createMap().apply {
                            putString("message", "Invalid Value")
                        }
                    } else mmkv.encode(keyValue.getString(0), keyValue.getString(1))
                }
            } catch (e: Exception) {
                // An exception stops the loop but keeps the entries already stored, and its
                // message replaces any earlier validation error.
                error = Arguments.createMap().apply {
                    putString("message", e.message ?: "")
                }
            }

            // Any error skips onFinish, and the error map is passed as the callback's only
            // argument.
            if (error != null) {
                callback.invoke(error)
                return
            }

            storageModule.mMMKVAsyncStorageModuleListener?.run { onFinish() }
            callback.invoke()
        }

        /**
         * Example: with {"a":1} stored under k, the entry ["k","{\"b\":2}"] stores {"a":1,"b":2},
         * and an unused key stores the new text as given.
         */
        private fun multiMergeBody(storageModule: MMKVAsyncStorageModule, keyValueArray: ReadableArray, callback: Callback) {
            storageModule.mMMKVAsyncStorageModuleListener?.run { onStart() }

            val mmkv = MMKV.defaultMMKV()
            var error: WritableMap? = null
            try {
                for (i in 0 until keyValueArray.size()) {
                    val keyValue = keyValueArray.getArray(i)
                    // Validation matches multiSetBody. A valid pair whose stored or new text is
                    // not a JSON object throws in getMergedVal, which ends the loop through the
                    // catch below.
                    when {
                        keyValue == null || keyValue.size() != 2 -> {
                            error = Arguments.createMap().apply {
                                putString("message", "Invalid Value")
                            }
                        }
                        keyValue.getString(0) == null -> {
                            error = Arguments.createMap().apply {
                                putString("message", "Invalid key")
                            }
                        }
                        keyValue.getString(1) == null -> {
                            error = Arguments.createMap().apply {
                                putString("message", "Invalid Value")
                            }
                        }
                        else -> mmkv.encode(keyValue.getString(0), storageModule.getMergedVal(keyValue.getString(0).toString(), keyValue.getString(1).toString()))
                    }
                }
            } catch (e: Exception) {
                error = Arguments.createMap().apply {
                    putString("message", e.message ?: "")
                }
            }

            if (error != null) {
                callback.invoke(error)
                return
            }

            storageModule.mMMKVAsyncStorageModuleListener?.run { onFinish() }
            callback.invoke()
        }

        /**
         * Keys are removed in order, and an exception stops the loop, leaving earlier keys removed
         * and skipping onFinish.
         */
        private fun multiRemoveBody(storageModule: MMKVAsyncStorageModule, keyValueArray: ReadableArray, callback: Callback) {
            storageModule.mMMKVAsyncStorageModuleListener?.run { onStart() }

            try {
                val mmkv = MMKV.defaultMMKV()
                for (i in 0 until keyValueArray.size()) {
                    mmkv.removeValueForKey(keyValueArray.getString(i))
                }
            } catch (e: Exception) {
                callback.invoke(Arguments.createMap().apply {
                    putString("message", e.message ?: "")
                })
                return
            }

            storageModule.mMMKVAsyncStorageModuleListener?.run { onFinish() }
            callback.invoke()
        }

        /**
         * Each key yields a [key, value] pair in request order: a missing key gives a null value,
         * and a repeated key gives a repeated pair.
         */
        private fun multiGetBody(storageModule: MMKVAsyncStorageModule, array: ReadableArray, callback: Callback) {
            storageModule.mMMKVAsyncStorageModuleListener?.run { onStart() }

            val response = Arguments.createArray()
            try {
                val mmkv = MMKV.defaultMMKV()
                for (i in 0 until array.size()) {
                    val key = array.getString(i)
                    val value = mmkv.decodeString(key)
                    Arguments.createArray().apply {
                        pushString(key)
                        pushString(value)
                    }.let { response.pushArray(it) }
                }
                storageModule.mMMKVAsyncStorageModuleListener?.run { onFinish() }
                callback.invoke(null, response)
            } catch (e: Exception) {
                callback.invoke(Arguments.createMap().apply {
                    putString("message", e.message ?: "")
                }, null)
            }
        }

        fun clearBody(storageModule: MMKVAsyncStorageModule, callback: Callback) {
            storageModule.mMMKVAsyncStorageModuleListener?.run { onStart() }

            try {
                // A failure here goes to the catch before onFinish, so the listener is left after
                // onStart alone.
                MMKV.defaultMMKV().clearAll()
                storageModule.mMMKVAsyncStorageModuleListener?.run { onFinish() }
                callback.invoke()
            } catch (e: Exception) {
                callback.invoke(Arguments.createMap().apply {
                    putString("message", e.message ?: "")
                })
            }
        }

        /**
         * No listener or callback is involved, and any exception is discarded.
         */
        private fun clearSensitiveDataBody() {
            try {
                MMKV.defaultMMKV().clearAll()
            } catch (e: Exception) {
                e.message
            }
        }

        /**
         * clearSensitiveData's body on the caller's thread (AuthenticationTask runs it as its own
         * task); errors are ignored as there.
         */
        @JvmStatic
        fun runClearSensitiveData() {
            clearSensitiveDataBody()
        }
    }

    /**
     * Runs asynchronously, unlike runClearSensitiveData, so the data may still be present when
     * this returns.
     */
    override fun clearSensitiveData() {
        ThreadUtilsV2.execute { clearSensitiveDataBody() }
    }

    /**
     * Once totalSize() reaches limit, every key is dropped, not just enough to fall under it. Failures are
     * swallowed.
     */
    fun clearStorage(limit: Long) {
        ThreadUtilsV2.execute {
            try {
                // Example: with limit 1000, a total size of 1000 clears everything, while 999
                // leaves storage untouched.
                if (MMKV.defaultMMKV().totalSize() >= limit) MMKV.defaultMMKV().clearAll()
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
