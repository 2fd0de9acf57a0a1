/*
 * Builds the event payloads that native auto-capture code sends to React Native, using the same
 * envelope pattern as the liveness results. A companion factory chooses an integer type code and a
 * data object, and getWritableMap writes the code under "type" and the data object's map under
 * "data". The data classes have internal constructors, so outside the module they come only from
 * the factories.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class AutoCaptureResult<T : WritableResult>(type: Int, data: T) :
    WritableResult {
    val type: Int
    val data: T

    init {
        this.type = type
        this.data = data
    }

    /**
     * For example forFlashStateChange(true) yields {type: 0, data: {isLightOn: true}}.
     */
    override fun getWritableMap(): WritableMap {
        val writableMap = Arguments.createMap()
        writableMap.putInt("type", type)
        writableMap.putMap("data", data.getWritableMap())
        return writableMap
    }

    class OnFlashStateChangeData internal constructor(private val isLightOn: Boolean) :
        WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putBoolean("isLightOn", isLightOn)
            return writableMap
        }
    }

    class OnInfoData internal constructor(private val infoString: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putString("infoString", infoString)
            return writableMap
        }
    }

    /**
     * All four values are non-null Kotlin types, so each of the four keys is always written with a
     * real value.
     */
    class OnResultData internal constructor(
        private val result: Int,
        private val uuid: String,
        private val zipFilePath: String,
        private val imagePath: String,
    ) :
        WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putInt("result", result)
            writableMap.putString("uuid", uuid)
            writableMap.putString("zipFilePath", zipFilePath)
            writableMap.putString("imagePath", imagePath)
            return writableMap
        }
    }

    /**
     * Keeps a reference to the caller's array rather than a copy, so changes made to it before
     * getWritableMap runs appear in the event.
     */
    class OnCornerChangeData internal constructor(private val corners: IntArray) :
        WritableResult {
        /**
         * Copies the ints in order into a bridge array; for example intArrayOf(10, 20, 30, 40)
         * becomes corners: [10, 20, 30, 40], and an empty array yields an empty list rather than a
         * missing key.
         */
        override fun getWritableMap(): WritableMap {
            val writableArray: WritableArray = Arguments.createArray()
            for (i in corners) {
                writableArray.pushInt(i)
            }
            val writableMap = Arguments.createMap()
            writableMap.putArray("corners", writableArray)
            return writableMap
        }
    }

    class OnQRCodeData internal constructor(private val qrInfo: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            val writableMap = Arguments.createMap()
            writableMap.putString("qrInfo", qrInfo)
            return writableMap
        }
    }

    companion object {
        /**
         * Type codes for the outer type key; each factory below uses a different one, so the code
         * alone identifies the payload shape.
         */
        private const val TYPE_FLASH_STATE_CHANGE = 0
        private const val TYPE_RESULT = 1
        private const val TYPE_INFO = 2
        private const val TYPE_CORNER_CHANGE = 3
        private const val TYPE_QR_CODE = 4
        private const val TYPE_PREVIEW_IMAGE_CHANGE = 5
        fun forFlashStateChange(isLightOn: Boolean): AutoCaptureResult<OnFlashStateChangeData> {
            return AutoCaptureResult(
                TYPE_FLASH_STATE_CHANGE,
                OnFlashStateChangeData(isLightOn)
            )
        }

        fun forResult(
            result: Int,
            uuid: String,
            zipFilePath: String,
            imagePath: String,
        ): AutoCaptureResult<OnResultData> {
            return AutoCaptureResult(
                TYPE_RESULT,
                OnResultData(result, uuid, zipFilePath, imagePath)
            )
        }

        fun forInfo(infoString: String): AutoCaptureResult<OnInfoData> {
            return AutoCaptureResult(
                TYPE_INFO,
                OnInfoData(infoString)
            )
        }

        fun forCornerChange(corners: IntArray): AutoCaptureResult<OnCornerChangeData> {
            return AutoCaptureResult(
                TYPE_CORNER_CHANGE,
                OnCornerChangeData(corners)
            )
        }

        fun forQrCode(qrInfo: String): AutoCaptureResult<OnQRCodeData> {
            return AutoCaptureResult(
                TYPE_QR_CODE,
                OnQRCodeData(qrInfo)
            )
        }
    }
}
