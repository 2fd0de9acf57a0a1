/*
 * Exposes to React Native JavaScript a module whose one callable method, enableDebugView, takes a
 * map and changes no state.
 */
package com.dalveren.validator

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = DebugViewModule.NAME)
class DebugViewModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    @ReactMethod
    fun enableDebugView(params: ReadableMap) {
        // Intentionally a no-op.
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * NAME feeds both the annotation and getName, so the registered name and the reported name
     * match.
     */
    companion object {
        const val NAME = "DebugViewModule"
    }
}
