/*
 * Serves async storage calls through the V2 delegate interface from a data store opened at
 * construction. Inputs are checked up front, bad input is answered at once, and valid requests are
 * posted as jobs that do the store work and invoke the callback when they run. multiMerge posts
 * ActionRunnable code 0, which reads and writes the store field and merges with this class's
 * mergeJson.
 */
package com.dalveren.addon.asyncstorage.impl

import androidx.appcompat.widget.b1
import androidx.camera.camera2.internal.c0
import androidx.camera.camera2.internal.compat.q
import androidx.camera.camera2.internal.d0
import androidx.camera.camera2.internal.w
import com.appsflyer.internal.MultiGetTask
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.addon.asyncstorage.AsyncStorageDelegate
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.react.sdk.util.ThreadUtils2
import org.json.JSONObject

class DataStoreAsyncStorageV2(baseContext: BaseContext) : AsyncStorageDelegate {

    /**
     * Opened with the same instance config name and version as DataStoreAsyncStorage.
     */
    val store: DataStore2

    /**
     * Fails fast when DataStoreProvider has no factory, so setup must come before construction.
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
        if (keys == null) {
            val errorMap: WritableMap = Arguments.createMap()
            errorMap.putString("message", "Invalid key")
            callback.invoke(errorMap, null)
            return
        }
        ThreadUtils2.postAsyncStorageTask(MultiGetTask(4, keys, callback, this))
    }

    override fun multiSet(keyValueArray: ReadableArray, callback: Callback) {
        if (keyValueArray.size() == 0) {
            val errorMap: WritableMap = Arguments.createMap()
            errorMap.putString("message", "Invalid key")
            callback.invoke(errorMap)
            return
        }
        ThreadUtils2.postAsyncStorageTask(q(3, keyValueArray, this, callback))
    }

    override fun multiRemove(keyValueArray: ReadableArray, callback: Callback) {
        if (keyValueArray.size() == 0) {
            val errorMap: WritableMap = Arguments.createMap()
            errorMap.putString("message", "Invalid Value")
            callback.invoke(errorMap)
            return
        }

        ThreadUtils2.postAsyncStorageTask(d0(3, keyValueArray, callback, this))
    }

    override fun getAllKeys(callback: Callback) {
        ThreadUtils2.postAsyncStorageTask(w(4, this, callback))
    }

    override fun clearAll(callback: Callback) {
        ThreadUtils2.postAsyncStorageTask(c0(6, this, callback))
    }

    override fun clearSensitiveData() {
        ThreadUtils2.postAsyncStorageTask(b1(this, 6))
    }

    override fun multiMerge(keyValueArray: ReadableArray, callback: Callback) {
        // There is no empty check here: with an empty array, ActionRunnable code 0 loops zero
        // times and invokes the callback with no arguments. The arguments go in the order it casts
        // them: array, this store, callback.
        ThreadUtils2.postAsyncStorageTask(ActionRunnable(0, keyValueArray, this, callback))
    }

    companion object {
        /**
         * Same in-place recursive merge as DataStoreAsyncStorage.mergeJson, and this is the one
         * ActionRunnable code 0 calls. Example: old {"a":{"x":1}} with new {"a":[1]} sets a to the
         * array, because optJSONObject returns null for anything that is not an object.
         */
        fun mergeJson(oldJson: JSONObject, newJson: JSONObject) {
            val keys = newJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val subNewJsonObj = newJson.optJSONObject(key)
                val subOldJsonObj = oldJson.optJSONObject(key)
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
