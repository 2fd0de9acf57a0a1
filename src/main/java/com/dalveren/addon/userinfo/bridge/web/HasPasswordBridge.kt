/*
 * Answers the "hasPassword" web call with a HasPasswordInfo. The value is 1 when the provider
 * reports a valid session and 0 otherwise. The result is always a successful ApiResult.
 */
package com.dalveren.addon.userinfo.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.HasPasswordInfo
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class HasPasswordBridge(context: Context) : BridgeModule<Void?, ApiResult<HasPasswordInfo>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<HasPasswordInfo>>
) {

    /**
     * This throws during construction if UserInfoHolder.provider is still null.
     */
    private val provider: UserInfoProvider = UserInfoHolder.provider!!

    override fun getModuleName(): String = "hasPassword"

    override fun onBridgeCalled(params: Void?) {
        sendResponse(ApiResult.successWithData(HasPasswordInfo(if (provider.isSessionValid()) 1 else 0)))
    }
}
