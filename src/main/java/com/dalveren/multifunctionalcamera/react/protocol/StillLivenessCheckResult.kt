/*
 * Wraps liveness-check events as React Native bridge maps that native code can hand to JavaScript.
 * A caller builds an event through one of the companion factories, which pairs a fixed integer
 * type code with a payload class. Calling getWritableMap on the wrapper then gives an outer map
 * whose "data" entry is the payload's own map. The type code tells a reader which keys to expect
 * inside "data". Each getWritableMap call builds new maps from the stored fields.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class StillLivenessCheckResult<T : WritableResult>(
    val type: Int,
    val data: T
) : WritableResult {
    /**
     * The type codes are private, so code outside this class gets a matching code and payload by
     * using these factories rather than the public constructor; no factory here produces code 4.
     */
    companion object {
        private const val TYPE_STATE_CHANGED = 0
        private const val TYPE_SAVE_IMAGE = 1
        private const val TYPE_GENERATE_UUID = 2
        private const val TYPE_RESULT = 3
        private const val TYPE_DEBUG_FILE_SAVED = 5
        private const val TYPE_NATIVE_LOG = 6
        fun forStateChanged(
            state: Int
        ): StillLivenessCheckResult<OnStateChangedData> {
            return StillLivenessCheckResult(TYPE_STATE_CHANGED, OnStateChangedData(state))
        }

        fun forSaveImage(uri: String): StillLivenessCheckResult<OnSaveImageData> {
            return StillLivenessCheckResult(TYPE_SAVE_IMAGE, OnSaveImageData(uri))
        }

        fun forGenerateUUID(uuid: String): StillLivenessCheckResult<OnGeneratedUUIDData> {
            return StillLivenessCheckResult(TYPE_GENERATE_UUID, OnGeneratedUUIDData(uuid))
        }

        fun forDebugFileSaved(
            uri: String,
            filename: String
        ): StillLivenessCheckResult<OnSaveDebugFileData> {
            return StillLivenessCheckResult(TYPE_DEBUG_FILE_SAVED, OnSaveDebugFileData(uri, filename))
        }

        fun forNativeLog(str: String): StillLivenessCheckResult<OnNativeLogData> {
            return StillLivenessCheckResult(TYPE_NATIVE_LOG, OnNativeLogData(str))
        }

        /**
         * For example, forResult(1, "abc") produces type 3 with data {"result": 1, "uuid": "abc"}.
         */
        fun forResult(
            result: Int, uuid: String
        ): StillLivenessCheckResult<OnResultData> {
            return StillLivenessCheckResult(TYPE_RESULT, OnResultData(result, uuid))
        }
    }


    /**
     * Payload for type 0; the state integer is passed through unchanged under "state".
     */
    class OnStateChangedData(private val state: Int) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putInt("state", state)
            return map
        }
    }

    class OnSaveImageData(private val uri: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("uri", uri)
            return map
        }
    }

    class OnGeneratedUUIDData(private val uuid: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("uuid", uuid)
            return map
        }
    }

    class OnSaveDebugFileData(private val uri: String, val filename: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("uri", uri)
            map.putString("filename", filename)
            return map
        }
    }

    /**
     * The log text is forwarded as given under the key "str".
     */
    class OnNativeLogData(private val str: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("str", str)
            return map
        }
    }

    class OnResultData(
        private val result: Int,
        private val uuid: String
    ) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putInt("result", result)
            map.putString("uuid", uuid)
            return map
        }
    }

    /**
     * Nests the payload's map under "data"; for example, forStateChanged(2) serializes to {"type":
     * 0, "data": {"state": 2}}.
     */
    override fun getWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putInt("type", type)
        map.putMap("data", data.getWritableMap())
        return map
    }
}
