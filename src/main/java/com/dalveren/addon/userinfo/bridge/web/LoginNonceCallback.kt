/*
 * Turns a login nonce request's outcome into an ApiResult on the optional web promise. The result
 * codes are: 0 for success, 1 when the response reports an error, 2 for an IOException and 3 for
 * any other throwable.
 */
package com.dalveren.addon.userinfo.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.userinfo.proto.NonceCallback
import com.dalveren.addon.userinfo.proto.NonceResponse2
import com.dalveren.addon.userinfo.proto.NonceResult
import com.dalveren.web.sdk.bridge.internal.WebPromise
import java.io.IOException

class LoginNonceCallback(private val promise: WebPromise<ApiResult<NonceResult>>?) : NonceCallback {
    override fun onSuccess(nonceResult: NonceResponse2) {
        val result = NonceResult(nonceResult)
        // NonceResult maps a null error to 0, so that case counts as success. On a nonzero error
        // the result is still attached, along with the response's message or "".
        if (result.error == 0) {
            promise?.resolve(ApiResult.successWithData(result))
        } else {
            promise?.resolve(ApiResult(1, result, nonceResult.errorMessage ?: ""))
        }
    }

    override fun onError(t: Throwable) {
        if (t is IOException) {
            promise?.resolve(ApiResult.failureWithCode(2, t.message ?: ""))
        } else {
            promise?.resolve(ApiResult.failureWithCode(3, t.message ?: ""))
        }
    }
}
