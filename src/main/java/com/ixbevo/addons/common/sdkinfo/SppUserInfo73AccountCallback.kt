/*
 * Success path of SPPUserInfoModule73: for the uid it is invoked with, it builds an SdkUserInfo
 * whose builder gets only userId. It then resolves the PromiseCallback with an AccountInfoResponse
 * of error 0 and that data.
 */
package com.ixbevo.addons.common.sdkinfo

import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.ixbevo.addons.common.sdkinfo.proto.AccountInfoResponse
import com.ixbevo.addons.common.sdkinfo.proto.SdkUserInfo

class SppUserInfo73AccountCallback(
    private val callback: PromiseCallback<AccountInfoResponse>
) : (String) -> Unit {

    override fun invoke(uid: String) {
        val userInfo = SdkUserInfo.SdkUserInfoBuilder()
            .userId(uid)
            .build()
        callback.resolve(
            AccountInfoResponse(
                error = 0,
                errorMessage = "",
                data = userInfo
            )
        )
    }
}
