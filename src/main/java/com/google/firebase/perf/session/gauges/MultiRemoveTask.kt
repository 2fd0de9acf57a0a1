package com.google.firebase.perf.session.gauges

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage

/**
 * Posted task of the async storage; type 1 is DataStoreAsyncStorage.multiRemove's body.
 */
class MultiRemoveTask(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Runnable {

    override fun run() {
        when (type) {
            1 -> {
                val keys = arg1 as ReadableArray
                val callback = arg2 as Callback
                val asyncStorage = arg3 as DataStoreAsyncStorage
                var errorMap: WritableMap? = null
                // Stops at the first exception; keys removed before it stay removed.
                try {
                    for (i in 0 until keys.size()) {
                        val key = keys.getString(i)
                        if (key != null) {
                            asyncStorage.store.remove(key)
                        }
                    }
                } catch (e: Exception) {
                    errorMap = Arguments.createMap()
                    errorMap.putString("message", e.message ?: "")
                }
                errorMap?.let { callback.invoke(it) } ?: callback.invoke()
            }
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
