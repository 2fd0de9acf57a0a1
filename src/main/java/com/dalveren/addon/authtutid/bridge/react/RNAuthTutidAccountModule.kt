/*
 * Exposes the account payload to React JavaScript under NAME. authTUTIDAccount reads the
 * provider's payload once and resolves the promise with a Gson JSON ApiResult. It also returns the
 * payload's own JSON. Any throwable becomes a failure ApiResult, so the promise is resolved and
 * never rejected.
 */
package com.dalveren.addon.authtutid.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.authtutid.AuthTutidProvider
import com.dalveren.addon.authtutid.json.AuthTutidAccountModel
import com.dalveren.addon.common.ApiResult
import com.dalveren.navigator.NavigatorJson

@ReactModule(name = RNAuthTutidAccountModule.NAME)
internal class RNAuthTutidAccountModule(
    reactContext: ReactApplicationContext,
    private val provider: AuthTutidProvider
) : ReactContextBaseJavaModule(reactContext) {

    @ReactMethod
    fun authTUTIDAccount(promise: Promise): String {
        return try {
            // A null payload still gives a success result with all three fields null.
            val payload = provider.getPayload()
            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult
                        .successWithData(
                            AuthTutidAccountModel(
                                payload?.bffMeta,
                                payload?.error,
                                payload?.errorMsg
                            )
                        )
                )
            )
            // Gives an empty string when the payload is null.
            payload?.toJson().orEmpty()
        } catch (e: Throwable) {
            // A throwable with no message yields an empty failure message.
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<AuthTutidAccountModel>(e.message.orEmpty())))

            ""
        }
    }

    override fun getName(): String = NAME

    companion object {
        const val NAME = "GAAuthForTUTID"
    }
}
