package androidx.emoji2.text

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorage
import com.dalveren.addon.file.impl.FileManager
import com.dalveren.addon.file.proto.FileReadErrorCode
import com.dalveren.addon.file.proto.ResultCallback
import com.dalveren.core.datastore.StoreValue
import org.json.JSONObject

/**
 * Posted task: type 1 is DataStoreAsyncStorage.multiMerge's body, type 2 FileManager.readFile's
 * (one line from an open reader).
 */
class g(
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
                    for (i in 0 until keyValueArray.size()) {
                        val keyValue = keyValueArray.getArray(i)
                        if (keyValue == null || keyValue.size() != 2) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                            continue
                        }
                        val key = keyValue.getString(0)
                        val value = keyValue.getString(1)
                        if (key == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid key")
                            continue
                        }
                        if (value == null) {
                            errorMap = Arguments.createMap()
                            errorMap.putString("message", "Invalid Value")
                            continue
                        }
                        // A key with nothing stored takes the new string; otherwise both are JSON
                        // objects and the new one is deep-merged into the stored one.
                        val oldValue = asyncStorage.store.getString(key)
                        val finalValue = if (oldValue == null) value else {
                            val oldJson = JSONObject(oldValue)
                            DataStoreAsyncStorage.mergeJson(oldJson, JSONObject(value))
                            oldJson.toString()
                        }
                        asyncStorage.store.putValue(key, StoreValue(finalValue))
                    }
                } catch (e: Exception) {
                    errorMap = Arguments.createMap()
                    errorMap.putString("message", e.message ?: "")
                }
                errorMap?.let { callback.invoke(it) } ?: callback.invoke()
            }
            2 -> {
                val fileManager = arg1 as FileManager
                val readerId = arg2 as String
                val callback = arg3 as ResultCallback
                try {
                    if (fileManager.readers.containsKey(readerId)) {
                        val reader = fileManager.readers[readerId]
                        if (reader == null) {
                            val err = FileReadErrorCode.ERROR_BUFFER_NULL
                            callback.onFailure(err.errorCode, err.errorMessage)
                        } else {
                            // The reader's position advances, so the next call reads the next line.
                            val line = reader.readLine()
                            if (line == null) {
                                val err = FileReadErrorCode.ERROR_READ_BUFFER_LIMIT
                                callback.onFailure(err.errorCode, err.errorMessage)
                            } else {
                                callback.onSuccess(line)
                            }
                        }
                    } else {
                        val err = FileReadErrorCode.ERROR_INVALID_ID
                        callback.onFailure(err.errorCode, err.errorMessage)
                    }
                } catch (e: Exception) {
                    val err = FileReadErrorCode.ERROR_READ_FILE
                    callback.onFailure(err.errorCode, err.errorMessage)
                }
            }
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
