package com.dalveren.leego.js.core.engine.jsc

import com.dalveren.leego.js.core.engine.JSValue

/**
 * Helpers for values that come back from the JS engine: a JS value holds a native handle until it
 * is released, so callers release whatever an evaluation returned, whatever its type.
 */
object JSCUtils {

    /** Releases a JS value; a value of another type (string, number, null) needs nothing. */
    @JvmStatic
    fun release(value: Any?) {
        if (value is JSValue) {
            value.release()
        }
    }
}
