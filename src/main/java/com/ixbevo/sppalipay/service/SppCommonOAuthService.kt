/*
 * Supplies authorization codes to the payment client library by posting a request through the
 * SDK's network service and turning the reply into the library's callback. getAuthCode builds an
 * AuthCodeRequest from the caller's client id and scopes. AuthCodeResponseHandler then maps the
 * response to onSuccess or onFailure. When no network service is configured, the callback fails at
 * once with code "-1".
 */
package com.ixbevo.sppalipay.service

import com.iap.android.mppclient.basic.callback.Callback
import com.iap.android.mppclient.basic.model.CommonOAuthServiceParams
import com.iap.android.mppclient.basic.model.CommonOAuthServiceResult
import com.iap.android.mppclient.basic.service.CommonOAuthService
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.api.network.ApiRequest
import com.ixbevo.sppalipay.api.network.RspData
import com.ixbevo.sppalipay.network.GetAuthCodeRequest
import com.ixbevo.sppalipay.network.GetAuthCodeResponse

class SppCommonOAuthService : CommonOAuthService {

    override fun getAuthCode(params: CommonOAuthServiceParams?, callback: Callback<CommonOAuthServiceResult>?) {
        // The fallback block runs when networkService is null, or when send itself yields null.
        SppAlipaySdk.networkService?.send(
            AuthCodeRequest(params),
            GetAuthCodeResponse::class.java,
            AuthCodeResponseHandler(callback)
        ) ?: run {
            SppAlipaySdk.logger?.warn(TAG, "getAuthCode, httApi is null", null)
            callback?.onFailure("-1", "httApi is null")
        }
    }

    /**
     * prepare does nothing, so the body is built from params on each getBody call; both of its
     * fields are null when params is null.
     */
    internal class AuthCodeRequest(private val params: CommonOAuthServiceParams?) : ApiRequest<GetAuthCodeRequest>() {
        override fun prepare() {
        }

        override fun getPath(): String {
            return "/acquiring/v1/alipay/auth-code/get"
        }

        override fun getBody(): GetAuthCodeRequest {
            return GetAuthCodeRequest(params?.authClientId, params?.scopes)
        }
    }

    internal class AuthCodeResponseHandler(private val callback: Callback<CommonOAuthServiceResult>?) :
        (RspData<GetAuthCodeResponse>) -> Unit {
        override fun invoke(rsp: RspData<GetAuthCodeResponse>) {
            SppAlipaySdk.logger?.info(TAG, "getAuthCode, http rsp:$rsp")
            // A null errorCode counts as failure and is reported with the code string "null",
            // since toString is called on the null value.
            rsp.errorCode?.let { errorCode ->
                when {
                    // Success needs both errorCode 0 and non-null data; errorCode 0 with no data
                    // falls through to onFailure with code "0".
                    errorCode == 0 && rsp.successData != null -> {
                        callback?.onSuccess(CommonOAuthServiceResult().apply {
                            authCode = rsp.successData?.authCode
                            // The scope collections are set to new empty instances and are not
                            // taken from the response.
                            authSuccessScopes = ArrayList()
                            authErrorScopes = HashMap()
                        })
                    }

                    else -> {
                        callback?.onFailure(rsp.errorCode.toString(), rsp.errorMsg)
                    }
                }
            } ?: run {
                callback?.onFailure(rsp.errorCode.toString(), rsp.errorMsg)
            }
        }
    }

    companion object {
        private const val TAG = "SppCommonOAuthService"
    }
}
