/*
 * An immutable box: an integer id plus a rectangle. It turns into a React Native map whose keys
 * match the property names, which is how BoxChangedEvent sends it.
 */
package com.dalveren.react.sdkv2.view.protocol

import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments

data class Box(val boxId: Int, val top: Int, val left: Int, val width: Int, val height: Int) : WritableResult {

    override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
        putInt("boxId", boxId)
        putInt("top", top)
        putInt("left", left)
        putInt("width", width)
        putInt("height", height)
    }
}
