/*
 * Provides an AsyncStorage-style key–value store on top of one MMKV instance opened by a fixed ID.
 * Each operation checks its input on the calling thread, then does the MMKV work on a background
 * thread through BGThreadUtil and reports through an error-first JSCCallback. The constructor must
 * run before any mmkvWithID call, because it initializes MMKV when no root dir exists yet. Merges
 * go through getMergedVal, which parses the stored and new values as JSON objects and deep-merges
 * them with deepMergeInto before the result is written back.
 */
package com.dalveren.app.dre.instantmodule.asyncstorage

import android.content.Context
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.sdk.util.BGThreadUtil
import com.tencent.mmkv.MMKV
import org.json.JSONObject

class DREMMKVAsyncStorageModule(context: Context?) : AsyncStorageInterface {

    companion object {
        /**
         * Every operation opens the same MMKV instance by this ID, so clear and getAllKeys act
         * only on the keys held in this one instance.
         */
        private const val DEFAULT_ASYNC_STORAGE_MMKV_ID = "dre_async_storage"
    }

    init {
        // A non-null root dir means MMKV is already initialized in this process, so initialization
        // happens at most once; with a null context nothing is initialized here.
        if (MMKV.getRootDir() == null) {
            context?.run { MMKV.initialize(this) }
        }
    }

    /**
     * Merges source into target in place: where both hold a JSON object under the same key it
     * recurses, otherwise the source value replaces the target one. Example: target
     * {"a":{"x":1},"b":2} merged with {"a":{"y":3},"b":4} becomes {"a":{"x":1,"y":3},"b":4}.
     */
    private fun deepMergeInto(target: JSONObject, source: JSONObject) {
        for (key in source.keys()) {
            val sourceValue = source.optJSONObject(key)
            val targetValue = target.optJSONObject(key)
            if (sourceValue != null && targetValue != null) {
                deepMergeInto(targetValue, sourceValue)
                // targetValue is the object already held by target and was changed in place, so
                // this put writes back the same reference.
                target.put(key, targetValue)
            } else {
                target.put(key, source.get(key))
            }
        }
    }

    /**
     * Returns value unchanged when nothing is stored under key; otherwise both strings must parse
     * as JSON objects, and a JSONException from either goes up to multiMerge's catch and becomes
     * its error.
     */
    private fun getMergedVal(key: String, value: String): String {
        // Deep-merge the new JSON value into the stored one, if there is one
        var finalVal = value
        MMKV.mmkvWithID(DEFAULT_ASYNC_STORAGE_MMKV_ID).decodeString(key)?.run {
            val storedJson = JSONObject(this)
            deepMergeInto(storedJson, JSONObject(value))
            finalVal = storedJson.toString()
        }

        return finalVal
    }

    override fun multiGet(keysArray: DREArray?, callback: JSCCallback?) {
        // An empty array is not rejected here; it yields an empty result array.
        if (keysArray == null) {
            callback?.call(StorageErrorUtil.INSTANCE.getInvalidKeyError(null), null)
            return
        }

        BGThreadUtil.runInBackground(Runnable {
            val retArray = DREArray()

            try {
                val mmkv = MMKV.mmkvWithID(DEFAULT_ASYNC_STORAGE_MMKV_ID)
                for (index in 0 until keysArray.size) {
                    val key = keysArray.getString(index)
                    // decodeString gives null for an absent key, and that null is passed on as the
                    // pair's value.
                    val value = mmkv.decodeString(key)
                    val keyValArray = DREArray()
                    keyValArray.addString(key)
                    keyValArray.addString(value)
                    // Each result entry is a two-element [key, value] array, in the same order as
                    // keysArray.
                    retArray.addArray(keyValArray)
                }
                callback?.call(null, retArray)
            } catch (e: Exception) {
                // Any exception throws away the partly built array, and only the error reaches the
                // callback.
                callback?.call(StorageErrorUtil.INSTANCE.getError(null, e.message ?: ""), null)
            }
        })
    }

    // key, value pairs to merge in batches.
    override fun multiMerge(keyValuesArray: DREArray?, callback: JSCCallback?) {
        // Only null is rejected; an empty array reaches the loop, writes nothing and reports
        // success.
        if (keyValuesArray == null) {
            callback?.call(StorageErrorUtil.INSTANCE.getInvalidKeyError(null))
            return
        }

        BGThreadUtil.runInBackground(Runnable {
            val mmkv = MMKV.mmkvWithID(DEFAULT_ASYNC_STORAGE_MMKV_ID)
            var error: DREMap? = null
            try {
                for (index in 0 until keyValuesArray.size) {
                    val keyValuePairs = keyValuesArray.getArray(index)
                    // Each entry must be [key, value] with both strings non-null; the first bad
                    // entry ends the loop, but pairs before it are already written and stay
                    // written.
                    if (keyValuePairs == null || keyValuePairs.size != 2) {
                        error = StorageErrorUtil.INSTANCE.getInvalidValueError(null)
                        break
                    } else if (keyValuePairs.getString(0) == null) {
                        error = StorageErrorUtil.INSTANCE.getInvalidKeyError(null)
                        break
                    } else if (keyValuePairs.getString(1) == null) {
                        error = StorageErrorUtil.INSTANCE.getInvalidValueError(null)
                        break
                    } else {
                        // The merge reads the currently stored value, so two pairs with the same
                        // key in one batch merge one after the other.
                        mmkv.encode(keyValuePairs.getString(0), getMergedVal(keyValuePairs.getString(0).toString(), keyValuePairs.getString(1).toString()))
                    }
                }
            } catch (e: Exception) {
                error = StorageErrorUtil.INSTANCE.getError(null, e.message ?: "")
            }

            // Error-first callback: the error map alone on failure, no arguments on success.
            if (error != null) {
                callback?.call(error)
            } else {
                callback?.call()
            }
        })
    }

    // keys to remove in batches
    override fun multiRemove(keysArray: DREArray?, callback: JSCCallback?) {
        // Unlike multiMerge, an empty array is rejected here, and with an invalid-value error
        // rather than an invalid-key one.
        if (keysArray == null || keysArray.size == 0) {
            callback?.call(StorageErrorUtil.INSTANCE.getInvalidValueError(null))
            return
        }

        BGThreadUtil.runInBackground(Runnable {
            var error: DREMap? = null
            try {
                val mmkv = MMKV.mmkvWithID(DEFAULT_ASYNC_STORAGE_MMKV_ID)
                for (index in 0 until keysArray.size) {
                    // Keys are removed one by one; if one removal throws, the removals before it
                    // have already taken effect.
                    mmkv.removeValueForKey(keysArray.getString(index))
                }
            } catch (e: Exception) {
                error = StorageErrorUtil.INSTANCE.getError(null, e.message ?: "")
            }

            if (error != null) {
                callback?.call(error)
            } else {
                callback?.call()
            }
        })
    }

    // key, value pairs to store in batches
    override fun multiSet(keyValuesArray: DREArray?, callback: JSCCallback?) {
        // Null or empty input is reported as an invalid-key error before any background work
        // starts.
        if (keyValuesArray == null || keyValuesArray.size == 0) {
            callback?.call(StorageErrorUtil.INSTANCE.getInvalidKeyError(null))
            return
        }

        BGThreadUtil.runInBackground(Runnable {
            var error: DREMap? = null
            try {
                val mmkv = MMKV.mmkvWithID(DEFAULT_ASYNC_STORAGE_MMKV_ID)
                for (index in 0 until keyValuesArray.size) {
                    val keyValuePairs = keyValuesArray.getArray(index)
                    if (keyValuePairs == null || keyValuePairs.size != 2) {
                        error = StorageErrorUtil.INSTANCE.getInvalidValueError(null)
                        break
                    } else if (keyValuePairs.getString(0) == null) {
                        error = StorageErrorUtil.INSTANCE.getInvalidKeyError(null)
                        break
                    } else if (keyValuePairs.getString(1) == null) {
                        error = StorageErrorUtil.INSTANCE.getInvalidValueError(null)
                        break
                    } else {
                        // Overwrites any stored value with no merging, unlike multiMerge.
                        mmkv.encode(keyValuePairs.getString(0), keyValuePairs.getString(1))
                    }
                }
            } catch (e: Exception) {
                error = StorageErrorUtil.INSTANCE.getError(null, e.message ?: "")
            }

            if (error != null) {
                callback?.call(error)
            } else {
                callback?.call()
            }
        })
    }

    override fun clear(callback: JSCCallback?) {
        BGThreadUtil.runInBackground(Runnable {
            try {
                val mmkv = MMKV.mmkvWithID(DEFAULT_ASYNC_STORAGE_MMKV_ID)
                mmkv.clearAll()
                callback?.call()
            } catch (e: Exception) {
                callback?.call(StorageErrorUtil.INSTANCE.getError(null, e.message ?: ""))
            }
        })
    }

    override fun getAllKeys(callback: JSCCallback?) {
        BGThreadUtil.runInBackground(Runnable {
            val array = DREArray()
            try {
                val mmkv = MMKV.mmkvWithID(DEFAULT_ASYNC_STORAGE_MMKV_ID)
                val allKeys = mmkv.allKeys()
                // allKeys may return null; the callback then receives an empty array.
                allKeys?.run {
                    for (key in this) {
                        array.addString(key)
                    }
                }
                callback?.call(null, array)
            } catch (e: Exception) {
                callback?.call(StorageErrorUtil.INSTANCE.getError(null, e.message ?: ""), null)
            }
        })
    }
}
