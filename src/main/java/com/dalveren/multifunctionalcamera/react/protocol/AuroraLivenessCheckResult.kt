/*
 * Builds the payloads for liveness-check results sent to React Native. Each result is an integer
 * type code plus a data object, and getWritableMap nests the data's own map under data, beside the
 * type. Each nested data class writes its constructor fields under fixed keys. The companion
 * factories pair each data class with its private type code.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

/**
 * T fixes the data class for each factory; for example, forSaveImage returns
 * AuroraLivenessCheckResult<OnSaveImageData>. The outer object implements the same sdk
 * WritableResult that bounds ResultEvent's T, not the sdkv2 one used by ResultEventV2.
 */
class AuroraLivenessCheckResult<T: WritableResult>(val type: Int, val data: T): WritableResult {
    class OnStateChangedData(private val state: Int): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putInt("state", state)
        }
    }

    class OnSaveImageData(private val uri: String): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("uri", uri)
        }
    }

    class OnColorChangedData(private val color: Int): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putInt("color", color)
        }
    }

    class OnNativeLogData(private val str: String): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("str", str)
        }
    }

    class OnSaveDebugFileData(private val uri: String, val filename: String): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("uri", uri)
            putString("filename", filename)
        }
    }

    class OnGeneratedUUIDData(private val uuid: String): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("uuid", uuid)
        }
    }

    class OnResultData(private val result: Int, private val uuid: String): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putInt("result", result)
            putString("uuid", uuid)
        }
    }

    /**
     * A null extraBuffer is passed straight to putString. cloudResult is written after the result
     * and uuid keys that OnResultData also has.
     */
    class OnNewResultData(private val result: Int, private val cloudResult: Int, private val extraBuffer: String?, private val uuid: String): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putInt("result", result)
            putString("uuid", uuid)
            putString("extraBuffer", extraBuffer)
            putInt("cloudResult", cloudResult)
        }
    }

    /**
     * This type is an inner code written inside data, separate from the outer TYPE_EXTRA_INFO
     * written beside it; for example, forExtraInfo(2, s) yields {type:7, data:{type:2, info:s}}.
     */
    class OnExtraInfoData(private val type: Int, val info: String): WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putInt("type", type)
            putString("info", info)
        }
    }

    /**
     * The outer map always has exactly two keys, type and data; for example, forColorChanged(5)
     * gives {type:4, data:{color:5}}.
     */
    override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
        putInt("type", type)
        putMap("data", data.getWritableMap())
    }

    companion object {
        fun forStateChanged(state: Int): AuroraLivenessCheckResult<OnStateChangedData> = AuroraLivenessCheckResult(TYPE_STATE_CHANGED, OnStateChangedData(state))
        fun forSaveImage(uri: String): AuroraLivenessCheckResult<OnSaveImageData> = AuroraLivenessCheckResult(TYPE_SAVE_IMAGE, OnSaveImageData(uri))
        fun forColorChanged(color: Int): AuroraLivenessCheckResult<OnColorChangedData> = AuroraLivenessCheckResult(TYPE_COLOR_CHANGED, OnColorChangedData(color))
        fun forNativeLog(str: String): AuroraLivenessCheckResult<OnNativeLogData> = AuroraLivenessCheckResult(TYPE_NATIVE_LOG, OnNativeLogData(str))
        fun forDebugFileSaved(uri: String, filename: String): AuroraLivenessCheckResult<OnSaveDebugFileData> = AuroraLivenessCheckResult(TYPE_DEBUG_FILE_SAVED, OnSaveDebugFileData(uri, filename))
        fun forGenerateUUID(uuid: String): AuroraLivenessCheckResult<OnGeneratedUUIDData> = AuroraLivenessCheckResult(TYPE_GENERATE_UUID, OnGeneratedUUIDData(uuid))
        fun forResult(result: Int, uuid: String): AuroraLivenessCheckResult<OnResultData> = AuroraLivenessCheckResult(TYPE_RESULT, OnResultData(result, uuid))
        /**
         * forResult and forNewResult share TYPE_RESULT, so a receiver can tell them apart only by
         * the payload keys: OnNewResultData adds extraBuffer and cloudResult.
         */
        fun forNewResult(result: Int, cloudResult: Int, extraBuffer: String?, uuid: String): AuroraLivenessCheckResult<OnNewResultData> = AuroraLivenessCheckResult(TYPE_RESULT, OnNewResultData(result, cloudResult, extraBuffer, uuid))
        fun forExtraInfo(type: Int, info: String): AuroraLivenessCheckResult<OnExtraInfoData> = AuroraLivenessCheckResult(TYPE_EXTRA_INFO, OnExtraInfoData(type, info))

        /**
         * The codes are private, and their numbering does not follow the order of the factories
         * above; for example, TYPE_GENERATE_UUID is 2 while TYPE_COLOR_CHANGED is 4. Changing a
         * value changes the type the receiving side sees.
         */
        private const val TYPE_STATE_CHANGED = 0
        private const val TYPE_SAVE_IMAGE = 1
        private const val TYPE_GENERATE_UUID = 2
        private const val TYPE_RESULT = 3
        private const val TYPE_COLOR_CHANGED = 4
        private const val TYPE_DEBUG_FILE_SAVED = 5
        private const val TYPE_NATIVE_LOG = 6
        private const val TYPE_EXTRA_INFO = 7
    }
}
