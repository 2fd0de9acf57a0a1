package com.google.firebase.perf.session.gauges

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage
import com.dalveren.core.datastore.StoreValue

/**
 * Posted task of the async storage; type 1 is DataStoreAsyncStorage.multiSet's body, type 3 the
 * web page's device-info upload (WebDeviceInfoModule).
 */
class a_2(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
) : Runnable {

    override fun run() {
        when (type) {
            1 -> {
                val keyValueArray = arg1 as ReadableArray
                val asyncStorage = arg2 as DataStoreAsyncStorage
                val callback = arg3 as Callback
                var errorMap: WritableMap? = null
                try {
                    // A bad pair is skipped and later pairs are still stored; the last error is
                    // the one reported.
                    for (i in 0 until keyValueArray.size()) {
                        val keyValue = keyValueArray.getArray(i)
                        if (keyValue == null || keyValue.size() != 2) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                        } else if (keyValue.getString(0) == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid key")
                        } else if (keyValue.getString(1) == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                        } else {
                            asyncStorage.store.putValue(keyValue.getString(0), StoreValue(keyValue.getString(1)))
                        }
                    }
                } catch (e: Exception) {
                    errorMap = Arguments.createMap()
                    errorMap.putString("message", e.message ?: "")
                }
                // The error map alone on failure, no arguments on success.
                errorMap?.let { callback.invoke(it) } ?: callback.invoke()
            }
            3 -> {
                // WebDeviceInfoModule's upload: the page's request under its request id, results
                // sent to the page as bridge events.
                val request = arg1 as com.dalveren.web.sdk.bridge.protocol.deviceinfo.UploadDeviceInfoRequest
                com.dalveren.app.util.datapoint.base.triggerSource.SyncDispatcher.dispatch(
                    com.dalveren.app.util.datapoint.module.DeviceInfoRequest(
                        request.categories, request.triggerSource, arg2 as String,
                        com.dalveren.app.util.datapoint.module.WebUploadListener(arg3 as com.dalveren.app.util.datapoint.module.WebDeviceInfoModule)))
            }
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
