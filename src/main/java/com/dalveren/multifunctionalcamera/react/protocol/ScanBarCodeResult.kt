package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

/**
 * Barcodes found by a scan, with the URIs of the images they were read from.
 */
class ScanBarCodeResult(
    private val barCode: List<String?>,
    private val imageURI: List<String?>,
) : WritableResult {
    override fun getWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putArray("barCode", Arguments.fromList(barCode))
        map.putArray("imageURI", Arguments.fromList(imageURI))
        return map
    }
}
