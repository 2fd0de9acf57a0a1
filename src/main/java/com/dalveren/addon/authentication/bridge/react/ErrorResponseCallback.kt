/*
 * Lets an AuthResultCallback settle a React promise by passing each ContinueAuthResponse given to
 * handle straight to a PromiseResolver2; every response goes through resolve, and nothing is
 * rejected here.
 */
package com.dalveren.addon.authentication.bridge.react

import com.dalveren.addon.authentication.proto.ContinueAuthResponse
import com.dalveren.addon.authentication.proto.model.AuthResultCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class ErrorResponseCallback(private val resolver: PromiseResolver2<ContinueAuthResponse>) : AuthResultCallback {
    override fun handle(response: ContinueAuthResponse) {
        resolver.resolve(response)
    }
}
