/*
 * Forwards the "requestAuthToken" web call to the provider's token request. An AuthTokenCallback
 * resolves the bridge's webPromise later, when a response or error arrives. No response is sent
 * from this method directly.
 */
package com.dalveren.addon.userinfo.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.ProductIdInfo
import com.dalveren.addon.userinfo.proto.TokenResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class RequestAuthTokenBridge(context: Context) : BridgeModule<ProductIdInfo, ApiResult<TokenResult>>(
    context,
    ProductIdInfo::class.java,
    ApiResult::class.java as Class<ApiResult<TokenResult>>
) {

    /**
     * This throws at construction if UserInfoHolder.provider has not been set.
     */
    private val provider: UserInfoProvider = UserInfoHolder.provider!!

    override fun onBridgeCalled(params: ProductIdInfo?) {
        val authTokenCallback = AuthTokenCallback(webPromise)
        // A synchronous throw from requestToken resolves the promise with code 3, the same code
        // the callback uses for non-IO errors.
        try {
            params?.let { provider.requestToken(it, authTokenCallback) }
        } catch (e: Exception) {
            webPromise?.resolve(ApiResult.failureWithCode(3, e.message ?: ""))
        }
    }

    override fun getModuleName(): String {
        return "requestAuthToken"
    }
}
