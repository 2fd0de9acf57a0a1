package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

/**
 * QR codes found by a scan, with the URIs of the images they were read from.
 */
class ScanQRCodeResult(
    private val qrCode: List<String?>,
    private val imageURI: List<String?>,
) : WritableResult {
    override fun getWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putArray("qrCode", Arguments.fromList(qrCode))
        map.putArray("imageURI", Arguments.fromList(imageURI))
        return map
    }
}
