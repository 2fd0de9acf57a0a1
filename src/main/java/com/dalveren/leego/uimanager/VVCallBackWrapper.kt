package com.dalveren.leego.uimanager

import com.dalveren.leego.js.core.engine.JSCallback
import com.dalveren.leego.render.common.IReleaseable
import com.dalveren.leego.render.common.IVVCallback

/**
 * Wraps a JS callback as an [IVVCallback] that can be released.
 */
class VVCallBackWrapper(val callback: JSCallback?, ) : IVVCallback,
    IReleaseable {
    /**
     * Returns null without calling anything when callback is null.
     */
    override fun call(vararg params: Any?): Any? {
        return callback?.call(*params)
    }

    /**
     * Does nothing when callback is null.
     */
    override fun release() {
        callback?.release()
    }
}
