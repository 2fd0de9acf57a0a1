/*
 * Exposes a React Native method that asks the shared provider for the Firebase instance ID and
 * settles the JavaScript promise with the outcome. getInstanceID wraps the promise in a
 * PromiseResolver2 and an InstanceIdCallback, then registers that callback with the provider. When
 * the provider later calls onResponse, the whole ApiResult is handed to resolve, whether it holds
 * a success or a failure.
 */
package com.dalveren.addon.firebaseid.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.FirebaseIdBridge
import com.dalveren.addon.firebaseid.proto.FirebaseIdTokenListener
import com.dalveren.addon.firebaseid.proto.FirebaseInstanceIdResponse
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNFirebaseInstanceIdModule.NAME)
internal class RNFirebaseInstanceIdModule(
    context: ReactApplicationContext,
    private val provider: FirebaseIdBridge
) : ReactContextBaseJavaModule(context) {
    companion object {
        /**
         * JavaScript looks the module up under this name; the V2 module registers the same name.
         */
        const val NAME = "GAFirebaseInstanceID"
    }

    override fun getName(): String = NAME

    /**
     * Returns at once; the promise is settled later, when the provider's asynchronous lookup
     * reports back.
     */
    @ReactMethod
    fun getInstanceID(param: String, promise: Promise) =
        provider.registerCallback(InstanceIdCallback(PromiseResolver2(promise)))

    class InstanceIdCallback(val promise: PromiseResolver2<ApiResult<FirebaseInstanceIdResponse>>) : FirebaseIdTokenListener {
        // A failure ApiResult also goes through resolve, so JavaScript must inspect the result
        // instead of relying on rejection.
        override fun onResponse(response: ApiResult<FirebaseInstanceIdResponse>) = promise.resolve(response)
    }
}
