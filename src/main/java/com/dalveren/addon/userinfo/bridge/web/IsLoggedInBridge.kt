/*
 * Answers the "isLoggedIn" web call with the provider's current login flag. The flag is wrapped in
 * IsLoggedInInfo inside a successful ApiResult. The reply does not depend on the decoded
 * UserInfoProto parameter.
 */
package com.dalveren.addon.userinfo.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.IsLoggedInInfo
import com.dalveren.addon.userinfo.proto.UserInfoProto
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class IsLoggedInBridge(context: Context) : BridgeModule<UserInfoProto?, ApiResult<IsLoggedInInfo>>(
    context,
    UserInfoProto::class.java,
    ApiResult::class.java as Class<ApiResult<IsLoggedInInfo>>
) {

    /**
     * The !! throws while the bridge is being built if no provider has been stored in
     * UserInfoHolder.
     */
    private val provider: UserInfoProvider = UserInfoHolder.provider!!

    override fun getModuleName(): String = "isLoggedIn"

    override fun onBridgeCalled(params: UserInfoProto?) {
        sendResponse(ApiResult.successWithData(IsLoggedInInfo(provider.isLoggedIn())))
    }
}
