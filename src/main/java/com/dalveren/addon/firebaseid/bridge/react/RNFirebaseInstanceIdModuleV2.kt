/*
 * Provides the same instance ID method as the other React module, built on the React classes under
 * com.facebook.shopee and on PromiseCallback. getInstanceID wraps the promise in a PromiseCallback
 * inside an InstanceIdCallbackV2 and registers it with the provider. The provider's later
 * onResponse passes the full ApiResult, success or failure, to resolve.
 */
package com.dalveren.addon.firebaseid.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.FirebaseIdBridge
import com.dalveren.addon.firebaseid.proto.FirebaseIdTokenListener
import com.dalveren.addon.firebaseid.proto.FirebaseInstanceIdResponse
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNFirebaseInstanceIdModuleV2.NAME)
internal class RNFirebaseInstanceIdModuleV2(
    context: ReactApplicationContext,
    private val provider: FirebaseIdBridge
) : ReactContextBaseJavaModule(context) {
    companion object {
        /**
         * Same JavaScript name as RNFirebaseInstanceIdModule, so JavaScript sees one module name
         * whichever of the two is registered.
         */
        const val NAME = "GAFirebaseInstanceID"
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun getInstanceID(param: String, promise: Promise) =
        provider.registerCallback(
            InstanceIdCallbackV2(
                PromiseCallback(promise)
            )
        )

    class InstanceIdCallbackV2(val promise: PromiseCallback<ApiResult<FirebaseInstanceIdResponse>>) : FirebaseIdTokenListener {
        // Failures are resolved too, carrying their message inside the ApiResult.
        override fun onResponse(response: ApiResult<FirebaseInstanceIdResponse>) = promise.resolve(response)
    }
}
