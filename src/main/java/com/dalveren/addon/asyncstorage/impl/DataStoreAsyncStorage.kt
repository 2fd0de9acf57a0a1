/*
 * Serves React Native async storage calls from a key-value data store that is opened once, at
 * construction. Each operation checks its input first and answers bad input at once through the
 * callback. Otherwise it posts a job to the async storage queue, and the store work and the
 * callback happen when that job runs. The companion provides a recursive, in-place JSON object
 * merge.
 */
package com.dalveren.addon.asyncstorage.impl

import androidx.camera.camera2.internal.TaskDispatcher
import androidx.camera.camera2.internal.compat.DispatchRunnable2
import androidx.emoji2.text.g
import androidx.emoji2.text.m
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.google.firebase.perf.session.gauges.a_2
import com.google.firebase.perf.session.gauges.MultiRemoveTask
import com.dalveren.addon.asyncstorage.AsyncStorageApi
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.react.sdk.util.ThreadUtils2
import org.json.JSONObject

class DataStoreAsyncStorage(baseContext: BaseContext) : AsyncStorageApi {

    /**
     * Jobs such as DispatchRunnable code 0 read through this field.
     */
    val store: DataStore2

    /**
     * Throws if DataStoreProvider has no factory yet, so the provider must be set up before
     * construction. The !! also throws if the factory returns null.
     */
    init {
        val dataStoreFactory = DataStoreProvider.dataStoreFactory
            ?: throw Exception("need to initialize first")

        store = dataStoreFactory.create(
            baseContext,
            InstanceConfig("DataStoreAsyncStorageModule", 1, null, null)
        )!!
    }

    override fun multiGet(keys: ReadableArray?, callback: Callback) {
        // Reject a missing key array before posting the read
        var errorMap: WritableMap? = null
        if (keys == null) {
            errorMap = Arguments.createMap()
            errorMap.putString("message", "Invalid key")
            // The error goes in the first argument with null results, the same (error, results)
            // shape DispatchRunnable code 0 uses.
            callback.invoke(errorMap, null)
            return
        }
        // DispatchRunnable code 0 casts its arguments as keys, then callback, then this store.
        ThreadUtils2.postAsyncStorageTask(DispatchRunnable(0, keys, callback, this))
    }

    override fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
        // An empty array is answered at once with a one-argument error callback, and nothing is
        // posted.
        if (keyValueArray.size() == 0) {
            val errorMap: WritableMap = Arguments.createMap()
            errorMap.putString("message", "Invalid key")
            callback.invoke(errorMap)
            return
        }
        ThreadUtils2.postAsyncStorageTask(a_2(1, keyValueArray, this, callback))
    }

    override fun multiRemove(keyValueArray: ReadableArray, callback: Callback) {
        if (keyValueArray.size() == 0) {
            val errorMap: WritableMap = Arguments.createMap()
            errorMap.putString("message", "Invalid Value")
            callback.invoke(errorMap)
            return
        }
        ThreadUtils2.postAsyncStorageTask(MultiRemoveTask(1, keyValueArray, callback, this))
    }

    override fun getAllKeys(callback: Callback) {
        ThreadUtils2.postAsyncStorageTask(TaskDispatcher(6, this, callback))
    }

    override fun clearAll(callback: Callback) {
        ThreadUtils2.postAsyncStorageTask(DispatchRunnable2(5, this, callback))
    }

    override fun clearSensitiveData() {
        ThreadUtils2.postAsyncStorageTask(m(this, 3))
    }

    override fun multiMerge(keyValueArray: ReadableArray, callback: Callback) {
        ThreadUtils2.postAsyncStorageTask(g(1, keyValueArray, this, callback))
    }

    companion object {
        /**
         * Merges newJson into oldJson in place. A key whose value is a JSON object on both sides
         * is merged recursively, and any other key, arrays included, takes the new value. Example:
         * old {"a":{"x":1},"b":1} with new {"a":{"y":2},"b":{"z":3}} becomes
         * {"a":{"x":1,"y":2},"b":{"z":3}}, and keys found only in old are kept.
         */
        fun mergeJson(oldJson: JSONObject, newJson: JSONObject) {
            val keys = newJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val subNewJsonObj = newJson.optJSONObject(key)
                val subOldJsonObj = oldJson.optJSONObject(key)

                // if both json include same child json object, then update the old json object
                // recursively, else put the new value
                if (subNewJsonObj == null || subOldJsonObj == null) {
                    oldJson.put(key, newJson[key])
                    continue
                }
                mergeJson(subOldJsonObj, subNewJsonObj)
                oldJson.put(key, subOldJsonObj)
            }
        }
    }
}
