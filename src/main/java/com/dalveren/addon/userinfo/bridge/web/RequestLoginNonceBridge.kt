/*
 * Forwards the "requestLoginNonce" web call to the provider's nonce request. A LoginNonceCallback
 * resolves the bridge's webPromise later, when the outcome arrives. No response is sent from this
 * method directly.
 */
package com.dalveren.addon.userinfo.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.NonceResult
import com.dalveren.addon.userinfo.proto.ProductIdRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class RequestLoginNonceBridge(context: Context) : BridgeModule<ProductIdRequest, ApiResult<NonceResult>>(
    context,
    ProductIdRequest::class.java,
    ApiResult::class.java as Class<ApiResult<NonceResult>>
) {

    /**
     * This throws at construction if UserInfoHolder.provider has not been set.
     */
    private val provider: UserInfoProvider = UserInfoHolder.provider!!

    override fun onBridgeCalled(params: ProductIdRequest?) {
        val nonceCallback = LoginNonceCallback(webPromise)
        // If requestNonce throws synchronously, the promise resolves with code 3, the same code
        // used for non-IO errors in the callback.
        try {
            params?.let { provider.requestNonce(it, nonceCallback) }
        } catch (e: Exception) {
            webPromise?.resolve(ApiResult.failureWithCode(3, e.message ?: ""))
        }
    }

    override fun getModuleName(): String = "requestLoginNonce"
}
