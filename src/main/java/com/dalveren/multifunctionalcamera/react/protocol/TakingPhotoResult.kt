package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

/**
 * A taken photo: the file URI of the photo and of its thumbnail, as the flat map {"uri", "tnUri"}.
 */
class TakingPhotoResult(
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
