/*
 * Stores React Native AsyncStorage-style key-value data in the default MMKV instance, where every
 * key and value is a string. Each bridge method checks its arguments and then passes the work to
 * ThreadUtils2.execute. That task runs a run* companion function, which forwards to the matching
 * private *Body function. Most bodies call the optional listener's onStart, do the MMKV reads or
 * writes, call onComplete only when no error was recorded, and then invoke the JavaScript
 * callback. A merge parses the stored and incoming strings as JSON objects and combines them
 * recursively before writing the result back.
 */
package com.dalveren.react.sdk.bridge.modules.app.storage

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.common.ModuleDataCleaner
import com.dalveren.react.sdk.util.ThreadUtils2
import com.tencent.mmkv.MMKV
import org.json.JSONException
import org.json.JSONObject

/** AsyncStorage module implemented using MMKV
 *
 * Data is always stored as strings, so numbers and booleans need to be explicitely converted to and from strings.
 */

@ReactModule(name = "AsyncSQLiteDBStorage")
open class MMKVAsyncStorageModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), ModuleDataCleaner.Cleanable {

  /**
   * Optional observer; while it is null, every listener notification is skipped.
   * RncMMKVAsyncStorageModule sets it through setMMKVAsyncStorageListener.
   */
  var mMMKVAsyncStorageModuleListener: OperationListener? = null

  /**
   * onStart comes before the storage work and onComplete after it succeeds, so a failing operation
   * produces onStart with no matching onComplete.
   */
  interface OperationListener {
    fun onStart()
    fun onComplete()
  }

  init {
    // MMKV has to be initialized before defaultMMKV is used. A null root directory means that has
    // not happened yet in this process, so a later module instance skips the call.
    if (MMKV.getRootDir() == null) {
      MMKV.initialize(reactContext)
    }
  }

  /**
   * Copies every key of from into into, recursing only where both sides hold a JSON object under
   * the same key; any other pair takes from's value. Example: into {"a":{"x":1},"b":2} and from
   * {"a":{"y":3},"b":{"z":1}} leave into as {"a":{"x":1,"y":3},"b":{"z":1}}. Keys found only in
   * into stay untouched.
   */
  @Throws(JSONException::class)
  private fun deepMergeInto(into: JSONObject, from: JSONObject) {
    for (iterator in from.keys()) {
      val key = iterator
      val fromValue = from.optJSONObject(key)
      val toValue = into.optJSONObject(key)
      if (fromValue != null && toValue != null) {
        deepMergeInto(toValue, fromValue)
        // toValue is the object already stored under key and was merged in place, so this put
        // stores the same object back.
        into.put(key, toValue)
      } else {
        into.put(key, from[key])
      }
    }
  }

  /**
   * Given an original value in storage and the value we want to merge it with, perform a deep merge.
   * In the case that the value is a string, we treat that particular value as a JSON blob which
   * needs to be merged with the existing value If the original value is not there, we simply write
   * the new value.
   *
   * @throws JSONException
   */
  @Throws(JSONException::class)
  private fun getMergedVal(key: String, value: String): String {
    // decodeString gives null for an absent key, and then the incoming string is written as is
    // without being parsed. When a value exists, both strings must parse as JSON objects, or
    // JSONException reaches the catch in multiMergeBody.
    val oldValue = MMKV.defaultMMKV().decodeString(key)
    var newValue = value
    if (oldValue != null) {
      val oldJSONVal = JSONObject(oldValue)
      deepMergeInto(oldJSONVal, JSONObject(value))
      newValue = oldJSONVal.toString()
    }
    return newValue
  }

  override fun getName(): String {
    return "AsyncSQLiteDBStorage"
  }

  /**
   * Returning true lets React Native register this module in place of another native module
   * already registered under the same name.
   */
  override fun canOverrideExistingModule(): Boolean {
    return true
  }

  /**
   * Given an array of keys, this function takes a callback that is called with an array of
   * the corresponding key-value pairs
   */
  @ReactMethod
  open fun multiGet(array: ReadableArray?, callback: Callback) {
    // A null key array is rejected at once, before any thread hand-off. The callback gets an error
    // map and a null result, the same two-argument shape as the success path.
    if (array == null) {
      callback.invoke(
        Arguments.createMap().apply {
          putString("message", "Invalid key")
        }, null
      )
      return
    }
    // The callback is not invoked here; multiGetBody invokes it once the task runs.
    ThreadUtils2.execute { runMultiGet(this, array, callback) }
  }

  @ReactMethod
  open fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
    // An empty array is reported as an error, and no listener notification is sent on this path.
    if (keyValueArray.size() == 0) {
      callback.invoke(
        Arguments.createMap().apply {
          putString("message", "Invalid key")
        }
      )
      return
    }
    ThreadUtils2.execute { runMultiSet(this, keyValueArray, callback) }
  }

  /**
   * Delete all the keys in the [keyValueArray] array.
   * @param keyValueArray array of keys to remove
   */
  @ReactMethod
  open fun multiRemove(keyValueArray: ReadableArray, callback: Callback) {
    // With no keys to remove, the listener gets onComplete with no preceding onStart, and the
    // callback gets an error map.
    if (keyValueArray.size() == 0) {
      if (mMMKVAsyncStorageModuleListener != null) {
        System.currentTimeMillis()
        mMMKVAsyncStorageModuleListener!!.onComplete()
      }
      callback.invoke(
        Arguments.createMap().apply {
          putString("message", "Invalid Value")
        }
      )
      return
    }
    ThreadUtils2.execute { runMultiRemove(this, keyValueArray, callback) }
  }

  /**
   * Given an array of key-value pairs, for each pair in the array,
   * we check if the key already exists, if it does, we deep merge the new value into the existing value.
   */
  @ReactMethod
  open fun multiMerge(keyValueArray: ReadableArray, callback: Callback) {
    // There is no empty-array check here, so an empty array reaches multiMergeBody, which writes
    // nothing and reports success.
    ThreadUtils2.execute { runMultiMerge(this, keyValueArray, callback) }
  }

  companion object {
    const val TAG = "MMKVAsyncStorageModule"
    /**
     * Builds one [key, value] pair per requested key, in request order; a missing key gives a null
     * value rather than an error. Example: keys ["a","b"] with only a stored as "1" give
     * [["a","1"],["b",null]]. Success invokes (null, pairs), while any exception gives (error map,
     * null) and skips onComplete.
     */
    @JvmStatic
    private fun multiGetBody(
      m: MMKVAsyncStorageModule,
      array: ReadableArray,
      callback: Callback
    ) {
      if (m.mMMKVAsyncStorageModuleListener != null) {
        System.currentTimeMillis()
        m.mMMKVAsyncStorageModuleListener!!.onStart()
      }
      val resultArray = Arguments.createArray()
      try {
        val kv = MMKV.defaultMMKV()
        for (i in 0 until array.size()) {
          val key = array.getString(i)
          val value = kv.decodeString(key)
          val keyVal = Arguments.createArray()
          keyVal.pushString(key)
          keyVal.pushString(value)
          resultArray.pushArray(keyVal)
        }
        if (m.mMMKVAsyncStorageModuleListener != null) {
          System.currentTimeMillis()
          m.mMMKVAsyncStorageModuleListener!!.onComplete()
        }
        callback.invoke(null, resultArray)
      } catch (e: Exception) {
        callback.invoke(
          Arguments.createMap().apply {
            putString(
              "message",
              if (e.message == null) "" else e.message
            )
          },
          null
        )
      }
    }

    /**
     * The run* functions are the entry points handed to ThreadUtils2.execute, and each one only
     * forwards to its private body.
     */
    @JvmStatic
    fun runMultiSet(
      m: MMKVAsyncStorageModule,
      keyValueArray: ReadableArray,
      callback: Callback
    ) {
      multiSetBody(m, keyValueArray, callback)
    }

    @JvmStatic
    fun runMultiRemove(
      m: MMKVAsyncStorageModule,
      keyValueArray: ReadableArray,
      callback: Callback
    ) {
      multiRemoveBody(m, keyValueArray, callback)
    }

    @JvmStatic
    fun runMultiMerge(
      m: MMKVAsyncStorageModule,
      keyValueArray: ReadableArray,
      callback: Callback
    ) {
      multiMergeBody(m, keyValueArray, callback)
    }

    @JvmStatic
    fun runMultiGet(m: MMKVAsyncStorageModule, array: ReadableArray, callback: Callback) {
      multiGetBody(m, array, callback)
    }

    @JvmStatic
    fun runClear(m: MMKVAsyncStorageModule, callback: Callback) {
      clearBody(m, callback)
    }

    /**
     * Used by clearSensitiveData, which has no callback, so this path neither notifies the
     * listener nor reports errors.
     */
    @JvmStatic
    fun runClearSensitiveData() {
      clearSensitiveDataBody()
    }

    @JvmStatic
    fun runGetAllKeys(m: MMKVAsyncStorageModule, callback: Callback) {
      getAllKeysBody(m, callback)
    }

    /**
     * Lists every key in the default MMKV instance. The !! turns a null allKeys result into an
     * exception, which the catch reports as (error map, null).
     */
    @JvmStatic
    private fun getAllKeysBody(m: MMKVAsyncStorageModule, callback: Callback) {
      if (m.mMMKVAsyncStorageModuleListener != null) {
        System.currentTimeMillis()
        m.mMMKVAsyncStorageModuleListener!!.onStart()
      }
      val keysArray = Arguments.createArray()
      try {
        val keys = MMKV.defaultMMKV().allKeys()!!
        for (key in keys) {
          keysArray.pushString(key)
        }
        if (m.mMMKVAsyncStorageModuleListener != null) {
          System.currentTimeMillis()
          m.mMMKVAsyncStorageModuleListener!!.onComplete()
        }
        callback.invoke(null, keysArray)
      } catch (e: Exception) {
        callback.invoke(
          Arguments.createMap().apply {
            putString(
              "message",
              if (e.message == null) "" else e.message
            )
          },
          null
        )
      }
    }

    // Clears the entire storage, notifying the listener and reporting the result to the callback
    @JvmStatic
    private fun clearBody(m: MMKVAsyncStorageModule, callback: Callback) {
      if (m.mMMKVAsyncStorageModuleListener != null) {
        System.currentTimeMillis()
        m.mMMKVAsyncStorageModuleListener!!.onStart()
      }
      try {
        MMKV.defaultMMKV().clearAll()
        if (m.mMMKVAsyncStorageModuleListener != null) {
          System.currentTimeMillis()
          m.mMMKVAsyncStorageModuleListener!!.onComplete()
        }
        // Success invokes the callback with no arguments, while a failure passes only the error
        // map.
        callback.invoke()
      } catch (e: Exception) {
        callback.invoke(
          Arguments.createMap().apply {
            putString(
              "message",
              if (e.message == null) "" else e.message
            )
          }
        )
      }
    }

    @JvmStatic
    private fun clearSensitiveDataBody() {
      try {
        MMKV.defaultMMKV().clearAll()
      } catch (e: Exception) {
        e.message
      }
    }

    @JvmStatic
    private fun multiMergeBody(
      m: MMKVAsyncStorageModule,
      keyValueArray: ReadableArray,
      callback: Callback
    ) { // For each key value pair in the read keyValueArray argument,
// check if the key already exists
// if it does, deep merge the new value with the old value
// If it does not, then simply write the value with the key
      if (m.mMMKVAsyncStorageModuleListener != null) {
        System.currentTimeMillis()
        m.mMMKVAsyncStorageModuleListener!!.onStart()
      }
      val kv = MMKV.defaultMMKV()
      // Validation failures and exceptions all land in this one variable, so a later invalid pair
      // overwrites an earlier message. Valid pairs after an invalid one are still merged and
      // written.
      var error: WritableMap? = null
      // An exception ends the loop, but pairs written before it stay written.
      try {
        for (i in 0 until keyValueArray.size()) {
          val keyValueArrayItem = keyValueArray.getArray(i)
          // Each item must be a two-element [key, value] array. The size check comes first, so
          // getString(0) and getString(1) are read only on well-formed items.
          if (keyValueArrayItem == null || keyValueArrayItem.size() != 2) {
            error =
              Arguments.createMap().apply {
                putString("message", "Invalid Value")
              }
          } else if (keyValueArrayItem.getString(0) == null) {
            error =
              Arguments.createMap().apply {
                putString("message", "Invalid key")
              }
          } else if (keyValueArrayItem.getString(1) == null) {
            error =
              Arguments.createMap().apply {
                putString("message", "Invalid Value")
              }
          } else {
            // getMergedVal reads the stored value for this key before encode replaces it.
            kv.encode(
              keyValueArrayItem.getString(0),
              m.getMergedVal(
                keyValueArrayItem.getString(0).toString(),
                keyValueArrayItem.getString(1).toString()
              )
            )
          }
        }
      } catch (e: Exception) {
        error =
          Arguments.createMap().apply {
            putString(
              "message",
              if (e.message == null) "" else e.message
            )
          }
      }
      // The listener hears onComplete only when no pair failed. The callback then gets no
      // arguments; otherwise it gets only the error map.
      if (error != null) {
        callback.invoke(error)
      } else {
        if (m.mMMKVAsyncStorageModuleListener != null) {
          System.currentTimeMillis()
          m.mMMKVAsyncStorageModuleListener!!.onComplete()
        }
        callback.invoke()
      }
    }

    /**
     * Removes the keys in array order with no per-key validation. An exception ends the loop,
     * keeps the removals already done and reports only the error map.
     */
    @JvmStatic
    private fun multiRemoveBody(
      m: MMKVAsyncStorageModule,
      keyValueArray: ReadableArray,
      callback: Callback
    ) {
      if (m.mMMKVAsyncStorageModuleListener != null) {
        System.currentTimeMillis()
        m.mMMKVAsyncStorageModuleListener!!.onStart()
      }
      var error: WritableMap? = null
      try {
        val kv = MMKV.defaultMMKV()
        val keys = keyValueArray
        for (i in 0 until keys.size()) {
          val key = keys.getString(i)
          kv.removeValueForKey(key)
        }
      } catch (e: Exception) {
        error =
          Arguments.createMap().apply {
            putString(
              "message",
              if (e.message == null) "" else e.message
            )
          }
      }
      if (error != null) {
        callback.invoke(error)
      } else {
        if (m.mMMKVAsyncStorageModuleListener != null) {
          System.currentTimeMillis()
          m.mMMKVAsyncStorageModuleListener!!.onComplete()
        }
        callback.invoke()
      }
    }

    /**
     * Uses the same validation and error handling as multiMergeBody, but each value is written
     * verbatim and replaces any stored value. Example: [["a","1"],["b"]] stores a, records
     * "Invalid Value" for the one-element pair and invokes the callback with that error even
     * though a was stored.
     */
    @JvmStatic
    private fun multiSetBody(
      m: MMKVAsyncStorageModule,
      keyValueArray: ReadableArray,
      callback: Callback
    ) {
      if (m.mMMKVAsyncStorageModuleListener != null) {
        System.currentTimeMillis()
        m.mMMKVAsyncStorageModuleListener!!.onStart()
      }
      var error: WritableMap? = null
      try {
        val kv = MMKV.defaultMMKV()
        for (i in 0 until keyValueArray.size()) {
          val keyValueArrayItem = keyValueArray.getArray(i)
          if (keyValueArrayItem == null || keyValueArrayItem.size() != 2) {
            error =
              Arguments.createMap().apply {
                putString("message", "Invalid Value")
              }
          } else if (keyValueArrayItem.getString(0) == null) {
            error =
              Arguments.createMap().apply {
                putString("message", "Invalid key")
              }
          } else if (keyValueArrayItem.getString(1) == null) {
            error =
              Arguments.createMap().apply {
                putString("message", "Invalid Value")
              }
          } else {
            kv.encode(
              keyValueArrayItem.getString(0),
              keyValueArrayItem.getString(1)
            )
          }
        }
      } catch (e: Exception) {
        error =
          Arguments.createMap().apply {
            putString(
              "message",
              if (e.message == null) "" else e.message
            )
          }
      }
      if (error != null) {
        callback.invoke(error)
      } else {
        if (m.mMMKVAsyncStorageModuleListener != null) {
          System.currentTimeMillis()
          m.mMMKVAsyncStorageModuleListener!!.onComplete()
        }
        callback.invoke()
      }
    }
  }

  @ReactMethod
  open fun clear(callback: Callback) {
    // Empties the whole default MMKV instance, which every method in this module reads and writes.
    ThreadUtils2.execute { runClear(this, callback) }
  }

  /**
   * Called through ModuleDataCleaner.Cleanable rather than from JavaScript. It clears the same
   * default instance as clear, but without listener notifications or error reporting.
   */
  override fun clearSensitiveData() {
    ThreadUtils2.execute { runClearSensitiveData() }
  }

  /**
   * Clears everything only when the value from totalSize() is at least maxClearSize. Otherwise storage is
   * left untouched.
   */
  fun clearStorage(maxClearSize: Long) {
    // Lacking @ReactMethod, this is reachable only from native code. The size check and the clear
    // run together in one task. With maxClearSize 4096, a totalSize of exactly 4096 clears because
    // the test is >=. Exceptions are caught and not reported.
    ThreadUtils2.execute(
      Runnable() {
        try {
          if (MMKV.defaultMMKV().totalSize() >= maxClearSize) {
            MMKV.defaultMMKV().clearAll()
          }
        } catch (e: Exception) {
          e.message
        }
      }
    )
  }

  /**
   * Returns an array of all the keys currently saved in storage
   */
  @ReactMethod
  open fun getAllKeys(callback: Callback) {
    // The callback gets (null, keys) on success or (error map, null) on failure.
    ThreadUtils2.execute { runGetAllKeys(this, callback) }
  }
}
