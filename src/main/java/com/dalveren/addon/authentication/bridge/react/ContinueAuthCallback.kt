/*
 * Adapts an AuthResultCallback to a React promise: each ContinueAuthResponse given to handle is
 * passed unchanged to the wrapped PromiseCallback's resolve.
 */
package com.dalveren.addon.authentication.bridge.react

import com.dalveren.addon.authentication.proto.ContinueAuthResponse
import com.dalveren.addon.authentication.proto.model.AuthResultCallback
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class ContinueAuthCallback(private val resolver: PromiseCallback<ContinueAuthResponse>) : AuthResultCallback {
    override fun handle(response: ContinueAuthResponse) {
        resolver.resolve(response)
    }
}
