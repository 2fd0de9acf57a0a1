/*
 * Serializes a captured photo's two URIs into a bridge map under the keys "uri" and "tnUri",
 * copying both as given on each call.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.dalveren.react.sdkv2.view.protocol.WritableResult

class TakingPhotoResultV2(
    val uri: String,
    val tnUri: String
) : WritableResult {
    override fun getWritableMap(): WritableMap {
        val map = Arguments.createMap()
        map.putString("uri", uri)
        map.putString("tnUri", tnUri)
        return map
    }
}
