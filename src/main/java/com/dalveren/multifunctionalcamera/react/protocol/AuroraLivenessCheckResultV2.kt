/*
 * Builds the event payloads that native liveness-check code hands to React Native. Each companion
 * factory pairs a fixed integer type code with one small data object, and getWritableMap nests
 * that object's own map under "data" beside the code under "type". The data classes have internal
 * constructors, so code outside this module can obtain them only through the factories. Nothing is
 * converted to a bridge map until getWritableMap is called, and each call builds fresh maps from
 * the stored values.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.react.sdkv2.view.protocol.WritableResult

/**
 * Generic over the payload type so each factory returns a precisely typed envelope, while code
 * that only needs to send the event can treat it as a plain WritableResult.
 */
class AuroraLivenessCheckResultV2<T : WritableResult>(type: Int, data: T) :
    WritableResult {
    val type: Int
    val data: T

    init {
        this.type = type
        this.data = data
    }

    /**
     * Produces a two-level map; for example forStateChanged(2) yields {type: 0, data: {state: 2}}.
     * The inner map comes from the payload's own getWritableMap, so a new payload class needs only
     * its own serialisation plus a factory and type code.
     */
    override fun getWritableMap(): WritableMap {
        val writableMap = Arguments.createMap()
        writableMap.putInt("type", type)
        writableMap.putMap("data", data.getWritableMap())
        return writableMap
    }

    class OnStateChangedDataV2 internal constructor(private val state: Int) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putInt("state", state)
            return writableMap
        }
    }

    class OnNewResultDataV2 internal constructor(
        private val result: Int,
        private val cloudResult: Int,
        private val extraBuffer: String?,
        private val uuid: String,
    ) : WritableResult {
        /**
         * extraBuffer is the only nullable field among these payloads and is handed to putString
         * as is, with no default substituted.
         */
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putInt("result", result)
            writableMap.putString("uuid", uuid)
            writableMap.putString("extraBuffer", extraBuffer)
            writableMap.putInt("cloudResult", cloudResult)
            return writableMap
        }
    }

    class OnSaveImageDataV2 internal constructor(private val uri: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putString("uri", uri)
            return writableMap
        }
    }

    /**
     * Unlike uri, filename is a public property, so holders of the payload can read it back
     * without serialising.
     */
    class OnSaveDebugFileDataV2 internal constructor(private val uri: String, val filename: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putString("uri", uri)
            writableMap.putString("filename", filename)
            return writableMap
        }
    }

    class OnNativeLogDataV2 internal constructor(private val str: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putString("str", str)
            return writableMap
        }
    }

    class OnGeneratedUUIDDataV2 internal constructor(private val uuid: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putString("uuid", uuid)
            return writableMap
        }
    }

    class OnResultDataV2 internal constructor(private val result: Int, private val uuid: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putInt("result", result)
            writableMap.putString("uuid", uuid)
            return writableMap
        }
    }

    class OnColorChangedDataV2 internal constructor(private val color: Int) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putInt("color", color)
            return writableMap
        }
    }

    /**
     * This type is separate from the envelope's type: the event carries the value 7 in the outer
     * type key and, inside data, whatever type value forExtraInfo received.
     */
    class OnExtraInfoDataV2 internal constructor(private val type: Int, val info: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putInt("type", type)
            writableMap.putString("info", info)
            return writableMap
        }
    }

    companion object {

        /**
         * These are the only values the outer type key ever takes, so renumbering one changes what
         * every matching event carries.
         */
        private const val TYPE_STATE_CHANGED = 0
        private const val TYPE_SAVE_IMAGE = 1
        private const val TYPE_GENERATE_UUID = 2
        private const val TYPE_RESULT = 3
        private const val TYPE_COLOR_CHANGED = 4
        private const val TYPE_DEBUG_FILE_SAVED = 5
        private const val TYPE_NATIVE_LOG = 6
        private const val TYPE_EXTRA_INFO = 7
        fun forStateChanged(state: Int): AuroraLivenessCheckResultV2<OnStateChangedDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_STATE_CHANGED,
                OnStateChangedDataV2(state)
            )
        }

        /**
         * Uses TYPE_RESULT (3), the same code as forResult, so both events have type 3 and differ
         * only in their data keys; this one also carries cloudResult and extraBuffer.
         */
        fun forNewResult(
            result: Int,
            cloudResult: Int,
            extraBuffer: String?,
            uuid: String,
        ): AuroraLivenessCheckResultV2<OnNewResultDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_RESULT,
                OnNewResultDataV2(result, cloudResult, extraBuffer, uuid)
            )
        }

        fun forSaveImage(uri: String): AuroraLivenessCheckResultV2<OnSaveImageDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_SAVE_IMAGE,
                OnSaveImageDataV2(uri)
            )
        }

        fun forNativeLog(str: String): AuroraLivenessCheckResultV2<OnNativeLogDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_NATIVE_LOG,
                OnNativeLogDataV2(str)
            )
        }

        fun forGenerateUUID(uuid: String): AuroraLivenessCheckResultV2<OnGeneratedUUIDDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_GENERATE_UUID,
                OnGeneratedUUIDDataV2(uuid)
            )
        }

        fun forResult(result: Int, uuid: String): AuroraLivenessCheckResultV2<OnResultDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_RESULT,
                OnResultDataV2(result, uuid)
            )
        }

        fun forColorChanged(color: Int): AuroraLivenessCheckResultV2<OnColorChangedDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_COLOR_CHANGED,
                OnColorChangedDataV2(color)
            )
        }

        fun forDebugFileSaved(uri: String, filename: String): AuroraLivenessCheckResultV2<OnSaveDebugFileDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_DEBUG_FILE_SAVED,
                OnSaveDebugFileDataV2(uri, filename)
            )
        }

        fun forExtraInfo(type: Int, info: String) : AuroraLivenessCheckResultV2<OnExtraInfoDataV2> {
            return AuroraLivenessCheckResultV2(
                TYPE_EXTRA_INFO,
                OnExtraInfoDataV2(type, info)
            )
        }
    }
}
