/*
 * Exposes the phone number bridge to JavaScript as a React Native module. Each method checks the
 * string argument, passes the work to the provider and resolves the promise only inside the
 * provider's callback, so JavaScript waits for that callback. Empty input, and in format any
 * exception, is answered with a default PhoneNumberResponse.
 */
package com.dalveren.addon.phonenumber.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.phonenumber.PhoneNumberBridge
import com.dalveren.addon.phonenumber.impl.PhoneNumberCallback
import com.dalveren.addon.phonenumber.proto.PhoneNumberRequest
import com.dalveren.addon.phonenumber.proto.PhoneNumberResponse
import com.dalveren.phonenumber.PhoneConfig
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNPhoneNumberModule.NAME)
class RNPhoneNumberModule(
        reactContext: ReactApplicationContext,
        private val provider: PhoneNumberBridge
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * JavaScript finds the module under this name, which is the same string
         * RNPhoneNumberModuleV2 uses.
         */
        const val NAME = "GAMobileNumber"
    }

    @ReactMethod
    fun format(params: String, promise: Promise) {
        val resolver = PromiseResolver2<PhoneNumberResponse>(promise)

        try {
            // Empty input returns at once and never reaches Gson or the provider.
            if (params.isNullOrEmpty()) {
                resolver.resolve(PhoneNumberResponse())
            } else {
                val request = JsonConfig.GSON.fromJson(params, PhoneNumberRequest::class.java)
                // allowLandline is false when the JSON leaves it out, and the second argument is
                // always 1.
                val phoneConfig = PhoneConfig(request.allowLandline ?: false, 1)

                // The response carries both number and status; if the provider never calls
                // onResult, the promise stays pending.
                provider.selectPhoneNumber(request.phoneNumber, phoneConfig, object : PhoneNumberCallback {
                    override fun onResult(phoneNumber: String?, status: String?) {
                        resolver.resolve(PhoneNumberResponse(phoneNumber, status))
                    }
                })
            }
        } catch (e: Exception) {
            // Malformed JSON or any exception thrown while calling the provider ends here with a
            // default response.
            resolver.resolve(PhoneNumberResponse())
        }
    }

    @ReactMethod
    fun formatPhoneNumber(params: String, promise: Promise) {
        val resolver = PromiseResolver2<PhoneNumberResponse>(promise)

        if (params.isNullOrEmpty()) {
            resolver.resolve(PhoneNumberResponse())
        } else {
            // Unlike format, this passes the raw string without JSON parsing or a try/catch and
            // drops the status from the result.
            provider.fetchPhoneNumber(params, object : PhoneNumberCallback {
                override fun onResult(phoneNumber: String?, status: String?) {
                    resolver.resolve(PhoneNumberResponse(phoneNumber))
                }
            })
        }
    }

    override fun getName(): String = NAME
}
