package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

/**
 * Codes found by an auto scan: type 1 when they are QR codes, 2 when they are barcodes, with the
 * URIs of the images they were read from.
 */
class ScanAutoResult(
    private val codes: List<String?>,
    private val type: Int,
    private val imageURI: List<String?>,
) : WritableResult {
    override fun getWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putArray("codes", Arguments.fromList(codes))
        map.putInt("type", type)
        map.putArray("imageURI", Arguments.fromList(imageURI))
        return map
    }
}
