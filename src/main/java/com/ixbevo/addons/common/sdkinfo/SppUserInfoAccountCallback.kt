/*
 * Success path of SPPUserInfoModule: it turns the uid it is invoked with into an SdkUserInfo whose
 * builder gets only userId. It then resolves with the Gson JSON of an AccountInfoResponse with
 * error 0, the same shape the module's error path sends with error 1.
 */
package com.ixbevo.addons.common.sdkinfo

import com.facebook.react.bridge.Promise
import com.ixbevo.addons.common.sdkinfo.proto.AccountInfoResponse
import com.ixbevo.addons.common.sdkinfo.proto.SdkUserInfo
import com.ixbevo.network.gateway.util.GsonUtils2

class SppUserInfoAccountCallback(
    private val holder: Promise
) : (String) -> Unit {

    override fun invoke(uid: String) {
        val userInfo = SdkUserInfo.SdkUserInfoBuilder()
            .userId(uid)
            .build()
        // The holder is the React promise that receives the JSON response
        holder.resolve(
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
