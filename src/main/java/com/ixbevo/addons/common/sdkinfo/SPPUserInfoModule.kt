/*
 * React Native module SPPUserInfo whose getAccountInfo asks SppAccountInfoProvider for the user
 * id. On success, SppUserInfoAccountCallback resolves the promise with the JSON of an
 * AccountInfoResponse carrying error 0. If getUserId throws, the promise is resolved with error 1
 * instead.
 */
package com.ixbevo.addons.common.sdkinfo

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.ixbevo.addons.common.sdkinfo.provider.SppAccountInfoProvider
import com.ixbevo.addons.common.sdkinfo.proto.AccountInfoResponse
import com.ixbevo.network.gateway.util.GsonUtils2
import text.LogHelper

@ReactModule(name = SPPUserInfoModule.NAME)
class SPPUserInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(
    reactContext
) {
    companion object {
        const val NAME = "SPPUserInfo"
        private const val TAG = "SPPUserInfoModule"
    }

    val provider = SppAccountInfoProvider()

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getAccountInfo(params: String, promise: Promise) {
        LogHelper.logDebug(TAG, "[getAccountInfo] params: $params")
        val holder = promise
        try {
            provider.getUserId(SppUserInfoAccountCallback(holder))
        } catch (e: Exception) {
            holder.resolve(
                GsonUtils2.getGson().toJson(
                    AccountInfoResponse(
                        error = 1,
                        errorMessage = e.message,
                        data = null,
                    )
                )
            )
        }
    }

}
