package com.ixbevo.addons.common.sdkinfo

import com.facebook.react.bridge.Promise
import com.google.android.play.core.splitinstall.w
import com.ixbevo.addons.common.sdkinfo.proto.AccountInfoResponse
import com.ixbevo.addons.common.sdkinfo.proto.SdkUserInfo
import com.ixbevo.network.gateway.util.GsonUtils2

/**
 * SPPUserInfoModule passes this to getUserId. When invoked, it always resolves with error 0 and
 * the uid wrapped in SdkUserInfo.
 */
class SppUserInfoAccountCallback(
    private val holder: w
) : (String) -> Unit {

    override fun invoke(uid: String) {
        val userInfo = SdkUserInfo.SdkUserInfoBuilder()
            .userId(uid)
            .build()
        // The holder wraps the React promise that receives the JSON response
        (holder.a as Promise).resolve(
            GsonUtils2.getGson().toJson(
                AccountInfoResponse(
                    error = 0,
                    errorMessage = "",
                    data = userInfo
                )
            )
        )
    }
}
