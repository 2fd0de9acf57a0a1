/*
 * Answers the "getAccountInfo" web call. It reads the account info synchronously from the shared
 * provider and sends it wrapped in an AccountInfoResponse inside a successful ApiResult. The
 * params object plays no part in the reply.
 */
package com.dalveren.addon.userinfo.bridge.web

import android.content.Context
import com.google.gson.JsonObject
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.AccountInfoResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class GetAccountInfoBridge(context: Context) : BridgeModule<JsonObject?, ApiResult<AccountInfoResponse>>(
    context,
    JsonObject::class.java,
    ApiResult::class.java as Class<ApiResult<AccountInfoResponse>>
) {

    /**
     * This runs at construction time. The !! throws if UserInfoHolder has no provider yet, so the
     * holder must be set before this bridge is created.
     */
    private val provider: UserInfoProvider = UserInfoHolder.provider!!

    override fun onBridgeCalled(params: JsonObject?) {
        params?.toString()
        val accountInfo = provider.getAccountInfo()
        sendResponse(ApiResult.successWithData(AccountInfoResponse(data = accountInfo)))
    }

    override fun getModuleName(): String {
        return "getAccountInfo"
    }
}
