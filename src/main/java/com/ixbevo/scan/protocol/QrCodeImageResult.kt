/*
 * Packs scanned QR code strings and image URIs into a bridge map for the sdkv2 WritableResult
 * interface.
 */
package com.ixbevo.scan.protocol

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.react.sdkv2.view.protocol.WritableResult

class QrCodeImageResult(val qrCode: List<String>, val imageURI: List<String>) : WritableResult {
    override fun getWritableMap(): WritableMap {
        return Arguments.createMap().also {
            // Each list is copied to an array for Arguments.fromArray, and the keys are qrCode and
            // imageURI.
            it.putArray("qrCode", Arguments.fromArray(qrCode.toTypedArray()))
            it.putArray("imageURI", Arguments.fromArray(imageURI.toTypedArray()))
        }
    }
}
