/*
 * An invokable handler that reports a decoded callback response to the decode callback of the
 * bound SppMPMService. "HANDLE_BY_SDK" actions succeed with the SDK payload. Other responses
 * succeed with an empty result when errorCode is 0, and otherwise fail with the code as text plus
 * the message. Nothing is reported when no service is bound or the service has no callback.
 */
package com.ixbevo.sppalipay

import com.iap.android.mppclient.basic.model.DecodeServiceResult
import com.ixbevo.sppalipay.proto.AlipayCallbackDecode

class SdkResultHandler(private val response: AlipayCallbackDecode) : () -> Unit {
    override fun invoke() {
        if (response.actionType == "HANDLE_BY_SDK") {
            val payload = response.sdkActionPayload
            SppAlipaySdk.getSppMpmService()?.getDecodeCallback()?.let { decodeCallback ->
                val result = DecodeServiceResult()
                result.sdkActionPayload = payload
                decodeCallback.onSuccess(result)
                return
            }
        } else {
            if (response.errorCode == 0) {
                SppAlipaySdk.getSppMpmService()?.getDecodeCallback()?.let { decodeCallback ->
                    val result = DecodeServiceResult()
                    decodeCallback.onSuccess(result)
                    return
                }
            } else {
                SppAlipaySdk.getSppMpmService()?.getDecodeCallback()?.let { decodeCallback ->
                    decodeCallback.onFailure(
                        response.errorCode.toString(),
                        response.errorMsg
                    )
                    return
                }
            }
        }
    }
}
