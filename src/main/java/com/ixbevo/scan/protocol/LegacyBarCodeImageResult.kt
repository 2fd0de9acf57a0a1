/*
 * Builds a barCode and imageURI map like BarCodeImageResult, but for the sdk WritableResult and
 * the React Native Arguments class.
 */
package com.ixbevo.scan.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class LegacyBarCodeImageResult(val barCode: List<String>, val imageURI: List<String>) : WritableResult {
    override fun getWritableMap(): WritableMap {
        return Arguments.createMap().also {
            // Lists are copied to arrays for Arguments.fromArray; empty lists give empty arrays.
            it.putArray("barCode", Arguments.fromArray(barCode.toTypedArray()))
            it.putArray("imageURI", Arguments.fromArray(imageURI.toTypedArray()))
        }
    }
}
