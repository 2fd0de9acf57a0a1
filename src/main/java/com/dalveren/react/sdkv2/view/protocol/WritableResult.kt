package com.dalveren.react.sdkv2.view.protocol

import com.facebook.react.bridge.WritableMap

/**
 * A result that a native view sends to JavaScript as a map.
 */
interface WritableResult {
    fun getWritableMap(): WritableMap
}
