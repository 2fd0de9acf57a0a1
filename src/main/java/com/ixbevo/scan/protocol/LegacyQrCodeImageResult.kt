/*
 * Packs scanned QR code strings and their image URIs into a React Native map for the sdk
 * WritableResult interface.
 */
package com.ixbevo.scan.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class LegacyQrCodeImageResult(val qrCode: List<String>, val imageURI: List<String>) : WritableResult {
    override fun getWritableMap(): WritableMap {
        return Arguments.createMap().also {
            // Keys are qrCode and imageURI, and an empty list gives an empty array rather than a
            // missing key.
            it.putArray("qrCode", Arguments.fromArray(qrCode.toTypedArray()))
            it.putArray("imageURI", Arguments.fromArray(imageURI.toTypedArray()))
        }
    }
}
