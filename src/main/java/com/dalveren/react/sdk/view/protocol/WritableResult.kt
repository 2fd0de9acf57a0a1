package com.dalveren.react.sdk.view.protocol

import com.facebook.react.bridge.WritableMap

/**
 * A result that a native view sends to JavaScript as a map.
 */
interface WritableResult {
    fun getWritableMap(): WritableMap
}
