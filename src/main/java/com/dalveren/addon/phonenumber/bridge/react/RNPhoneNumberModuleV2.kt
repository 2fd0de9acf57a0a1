/*
 * Is the same JavaScript-facing phone number module as RNPhoneNumberModule, built on the
 * com.facebook.shopee React context and base module. It resolves through PromiseCallback instead
 * of PromiseResolver2. Each call passes work to the provider and settles the promise only from the
 * provider's callback, and empty input or, in format, any exception gives a default
 * PhoneNumberResponse.
 */
package com.dalveren.addon.phonenumber.bridge.react

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.phonenumber.PhoneNumberBridge
import com.dalveren.addon.phonenumber.impl.PhoneNumberCallback
import com.dalveren.addon.phonenumber.proto.PhoneNumberRequest
import com.dalveren.addon.phonenumber.proto.PhoneNumberResponse
import com.dalveren.addon.common.JsonConfig
import com.dalveren.phonenumber.PhoneConfig
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNPhoneNumberModuleV2.NAME)
class RNPhoneNumberModuleV2(
    reactContext: ReactApplicationContext,
    private val provider: PhoneNumberBridge
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * This is the same name the first module registers, so JavaScript calls reach whichever of
         * the two the host has loaded.
         */
        const val NAME = "GAMobileNumber"
    }

    @ReactMethod
    fun format(params: String, promise: Promise) {
        val resolver = PromiseCallback<PhoneNumberResponse>(promise)

        try {
            // An empty argument is answered at once and skips parsing and the provider.
            if (params.isNullOrEmpty()) {
                resolver.resolve(PhoneNumberResponse())
            } else {
                val request = JsonConfig.GSON.fromJson(params, PhoneNumberRequest::class.java)
                // A missing allowLandline counts as false, and the second PhoneConfig argument is
                // a fixed 1.
                val phoneConfig = PhoneConfig(request.allowLandline ?: false, 1)

                // Number and status both go into the response, and there is no timeout, so a
                // callback that never fires leaves the promise unresolved.
                provider.selectPhoneNumber(request.phoneNumber, phoneConfig, object : PhoneNumberCallback {
                    override fun onResult(phoneNumber: String?, status: String?) {
                        resolver.resolve(PhoneNumberResponse(phoneNumber, status))
                    }
                })
            }
        } catch (e: Exception) {
            // Bad JSON or a provider exception falls back to an empty response.
            resolver.resolve(PhoneNumberResponse())
        }
    }

    @ReactMethod
    fun formatPhoneNumber(params: String, promise: Promise) {
        val resolver = PromiseCallback<PhoneNumberResponse>(promise)

        if (params.isNullOrEmpty()) {
            resolver.resolve(PhoneNumberResponse())
        } else {
            // The string goes to fetchPhoneNumber as it is, with no guard against exceptions, and
            // the callback's status is ignored.
            provider.fetchPhoneNumber(params, object : PhoneNumberCallback {
                override fun onResult(phoneNumber: String?, status: String?) {
                    resolver.resolve(PhoneNumberResponse(phoneNumber))
                }
            })
        }
    }

    override fun getName(): String = NAME
}
