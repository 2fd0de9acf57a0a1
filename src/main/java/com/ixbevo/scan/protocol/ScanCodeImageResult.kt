/*
 * Packs decoded codes, their source mode and their image URIs into a bridge map for the sdkv2
 * WritableResult interface.
 */
package com.ixbevo.scan.protocol

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.react.sdkv2.view.protocol.WritableResult

class ScanCodeImageResult(
    val code: List<String>,
    val fromMode: Int,
    val imageURI: List<String>,
) : WritableResult {
    override fun getWritableMap(): WritableMap {
        return Arguments.createMap().also {
            // The map holds fromMode as an int, plus code and imageURI as string arrays.
            it.putInt("fromMode", fromMode)
            it.putArray("code", Arguments.fromArray(code.toTypedArray()))
            it.putArray("imageURI", Arguments.fromArray(imageURI.toTypedArray()))
        }
    }
}
