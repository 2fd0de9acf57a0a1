/*
 * Variant of SPPUserInfo for the alternate React base classes imported here. The promise is
 * wrapped in a PromiseCallback, and both the success callback SppUserInfo73AccountCallback and the
 * error path hand it AccountInfoResponse objects rather than JSON strings.
 */
package com.ixbevo.addons.common.sdkinfo

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.ixbevo.addons.common.sdkinfo.provider.SppAccountInfoProvider
import com.ixbevo.addons.common.sdkinfo.proto.AccountInfoResponse
import text.LogHelper

@ReactModule(name = SPPUserInfoModule73.NAME)
class SPPUserInfoModule73(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(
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
        val callback = PromiseCallback<AccountInfoResponse>(promise)
        try {
            provider.getUserId(SppUserInfo73AccountCallback(callback))
        } catch (e: Exception) {
            callback.resolve(
                AccountInfoResponse(
                    error = 1,
                    errorMessage = e.message,
                    data = null,
                )
            )
        }
    }

}
