package com.appsflyer.internal

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2

/**
 * Posted task of the async storage; type 4 is DataStoreAsyncStorageV2.multiGet's body.
 */
class MultiGetTask(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Runnable {

    override fun run() {
        when (type) {
            4 -> {
                val keys = arg1 as ReadableArray
                val callback = arg2 as Callback
                val asyncStorage = arg3 as DataStoreAsyncStorageV2
                val results = Arguments.createArray()
                try {
                    // One [key, value] pair per key, in input order; a null key or a key with no
                    // stored value gets a null value.
                    for (i in 0 until keys.size()) {
                        val key: String? = keys.getString(i)
                        val value: String? = key?.let { asyncStorage.store.getString(it) }
                        val result = Arguments.createArray()
                        result.pushString(key)
                        result.pushString(value)
                        results.pushArray(result)
                    }
                    callback.invoke(null, results)
                } catch (e: Exception) {
                    val errorMap = Arguments.createMap()
                    errorMap.putString("message", e.message ?: "")
                    callback.invoke(errorMap, null)
                }
            }
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
