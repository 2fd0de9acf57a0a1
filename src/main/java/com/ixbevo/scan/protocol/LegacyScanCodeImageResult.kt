/*
 * Packs decoded codes, the mode they came from and their image URIs into a React Native map for
 * the sdk WritableResult interface.
 */
package com.ixbevo.scan.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class LegacyScanCodeImageResult(
    val code: List<String>,
    val fromMode: Int,
    val imageURI: List<String>,
) : WritableResult {
    override fun getWritableMap(): WritableMap {
        return Arguments.createMap().also {
            // fromMode goes in as a plain int beside the code and imageURI string arrays.
            it.putInt("fromMode", fromMode)
            it.putArray("code", Arguments.fromArray(code.toTypedArray()))
            it.putArray("imageURI", Arguments.fromArray(imageURI.toTypedArray()))
        }
    }
}
