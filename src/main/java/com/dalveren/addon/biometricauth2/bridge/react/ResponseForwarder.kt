/*
 * Adapts a PromiseCallback to BiometricResultCallback by resolving the wrapped promise with each
 * response passed to subscribe.
 */
package com.dalveren.addon.biometricauth2.bridge.react

import com.dalveren.addon.biometricauth2.proto.BiometricResultCallback
import com.dalveren.addon.common.ApiResult
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class ResponseForwarder(
    private val callback: PromiseCallback<ApiResult<Any>>
) : BiometricResultCallback {
    override fun subscribe(response: ApiResult<Any>) {
        callback.resolve(response)
    }
}
