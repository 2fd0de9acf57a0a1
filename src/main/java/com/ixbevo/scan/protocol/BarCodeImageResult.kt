/*
 * Packs scanned bar code strings and their image URIs into a bridge map for the sdkv2
 * WritableResult interface.
 */
package com.ixbevo.scan.protocol

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.react.sdkv2.view.protocol.WritableResult

class BarCodeImageResult(val barCode: List<String>, val imageURI: List<String>) : WritableResult {
    override fun getWritableMap(): WritableMap {
        return Arguments.createMap().also {
            // Each list is copied to an array for Arguments.fromArray, so an empty list still
            // writes an empty array under its key.
            it.putArray("barCode", Arguments.fromArray(barCode.toTypedArray()))
            it.putArray("imageURI", Arguments.fromArray(imageURI.toTypedArray()))
        }
    }
}
