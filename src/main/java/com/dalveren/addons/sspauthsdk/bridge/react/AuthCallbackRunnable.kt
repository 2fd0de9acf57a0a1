/*
 * Runnable that replays one deferred auth call chosen by kind: kind 0 runs the verify flow with a
 * promise callback, and any other kind calls onError.
 */
package com.dalveren.addons.sspauthsdk.bridge.react

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalnezo.biz.spp.auth.AuthResponseCallback

class AuthCallbackRunnable(
    @JvmField val target: Any?,
    @JvmField val code: Int,
    @JvmField val message: String,
    @JvmField val payload: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        // The constructor checks no types, so a target or payload of the wrong type throws
        // ClassCastException here; a null target on the error path skips onError.
        when (kind) {
            0 -> SSPRNAuthSDKModule73.runVerifyFlowWithSPPCode(
                target as SSPRNAuthSDKModule73,
                code,
                message,
                payload as PromiseCallback<*>
            )
            else -> (target as AuthResponseCallback<*>?)?.onError(
                code,
                message,
                payload as String
            )
        }
    }
}
