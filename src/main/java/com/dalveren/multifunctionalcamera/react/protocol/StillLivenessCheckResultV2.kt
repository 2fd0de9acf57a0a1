/*
 * Builds liveness-check event maps for the React Native bridge. It uses the same type codes and
 * payload keys as StillLivenessCheckResult, but implements the sdkv2 WritableResult interface and
 * creates maps through a different Arguments import. A companion factory picks the type code and
 * payload class. getWritableMap on the wrapper then places the payload's map under "data", next to
 * the integer "type". The generic parameter ties each wrapper to its payload class, so callers get
 * a typed data field back, and every call builds fresh maps from the stored fields.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.react.sdkv2.view.protocol.WritableResult

class StillLivenessCheckResultV2<T : WritableResult>(
    val type: Int,
    val data: T
) : WritableResult {
    /**
     * The outer shape is always {"type": Int, "data": map}, so a reader has to check "type" to
     * know which keys "data" holds.
     */
    override fun getWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putInt("type", type)
        map.putMap("data", data.getWritableMap())
        return map
    }

    /**
     * The state integer is copied into the map unchanged, with no range check.
     */
    class OnStateChangedDataV2(private val state: Int) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putInt("state", state)
            return map
        }
    }

    class OnSaveImageDataV2(private val uri: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("uri", uri)
            return map
        }
    }

    class OnGeneratedUUIDDataV2(private val uuid: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("uuid", uuid)
            return map
        }
    }

    class OnSaveDebugFileDataV2(private val uri: String, val filename: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("uri", uri)
            map.putString("filename", filename)
            return map
        }
    }

    /**
     * The log text goes under the key "str" exactly as given.
     */
    class OnNativeLogDataV2(private val str: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val map = Arguments.createMap()
            map.putString("str", str)
            return map
        }
    }

    /**
     * Payload for type 3; for example, OnResultDataV2(0, "id-1") writes {"result": 0, "uuid":
     * "id-1"}.
     */
    class OnResultDataV2(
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
     * The codes jump from 3 to 5, and nothing is assigned to 4. The values are private, so code
     * outside this class stays consistent with them only by going through the factories below.
     */
    companion object {
        private const val TYPE_STATE_CHANGED = 0
        private const val TYPE_SAVE_IMAGE = 1
        private const val TYPE_GENERATE_UUID = 2
        private const val TYPE_RESULT = 3
        private const val TYPE_DEBUG_FILE_SAVED = 5
        private const val TYPE_NATIVE_LOG = 6

        /**
         * 状态改变事件
         * @param state int 具体状态值
         * @return OnStateChangedDataV2
         */
        fun forStateChanged(
            state: Int
        ): StillLivenessCheckResultV2<OnStateChangedDataV2> {
            return StillLivenessCheckResultV2(TYPE_STATE_CHANGED, OnStateChangedDataV2(state))
        }

        /**
         * 图片保存路径
         * @param uri String
         * @return OnSaveImageDataV2
         */
        fun forSaveImage(uri: String): StillLivenessCheckResultV2<OnSaveImageDataV2> {
            return StillLivenessCheckResultV2(TYPE_SAVE_IMAGE, OnSaveImageDataV2(uri))
        }

        /**
         * 生成的uuid
         * @param uuid String
         * @return OnGeneratedUUIDDataV2
         */
        fun forGenerateUUID(uuid: String): StillLivenessCheckResultV2<OnGeneratedUUIDDataV2> {
            return StillLivenessCheckResultV2(TYPE_GENERATE_UUID, OnGeneratedUUIDDataV2(uuid))
        }

        /**
         *
         * @param uri String 文件的uri
         * @param filename String 文件的名字
         * @return OnSaveDebugFileDataV2
         */
        fun forDebugFileSaved(
            uri: String,
            filename: String
        ): StillLivenessCheckResultV2<OnSaveDebugFileDataV2> {
            // For example, forDebugFileSaved("u1", "log.txt") yields {"type": 5, "data": {"uri":
            // "u1", "filename": "log.txt"}}.
            return StillLivenessCheckResultV2(
                TYPE_DEBUG_FILE_SAVED,
                OnSaveDebugFileDataV2(uri, filename)
            )
        }

        /**
         * 获取native层的log
         * @param str String 具体log信息
         * @return OnNativeLogDataV2
         */
        fun forNativeLog(str: String): StillLivenessCheckResultV2<OnNativeLogDataV2> {
            return StillLivenessCheckResultV2(TYPE_NATIVE_LOG, OnNativeLogDataV2(str))
        }

        /**
         * 静默活体方案结果
         * @param result int 具体结果
         * @param uuid String uuid
         * @return OnResultDataV2
         */
        fun forResult(
            result: Int,
            uuid: String
        ): StillLivenessCheckResultV2<OnResultDataV2> {
            return StillLivenessCheckResultV2(TYPE_RESULT, OnResultDataV2(result, uuid))
        }
    }
}
