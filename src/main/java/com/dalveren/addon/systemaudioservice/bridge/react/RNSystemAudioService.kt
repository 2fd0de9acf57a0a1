/*
 * Exposes the device audio mode to React Native JavaScript under the module name
 * GASystemAudioService. getAudioMode asks the injected SystemAudioProvider for the current mode,
 * using this module's reactApplicationContext. It then resolves the promise with a Gson JSON
 * string of an ApiResult that wraps SASGetAudioModeResponse.
 */
package com.dalveren.addon.systemaudioservice.bridge.react

import android.media.AudioManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.systemaudioservice.SystemAudioProvider
import com.dalveren.addon.systemaudioservice.proto.SASGetAudioModeResponse
import com.dalveren.navigator.NavigatorJson

@ReactModule(name = RNSystemAudioService.NAME)
class RNSystemAudioService(context: ReactApplicationContext, private val provider: SystemAudioProvider) : ReactContextBaseJavaModule(
    context
) {
    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getAudioMode(promise: Promise) {
        try {
            val audioMode = provider.getAudioState(reactApplicationContext)
            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult.successWithData(SASGetAudioModeResponse(audioMode))
                )
            )
        } catch (e: Exception) {
            // Any exception from the provider is caught, so the promise is still resolved and not
            // rejected. The JSON then carries code 1, AudioManager.MODE_INVALID as the mode, and
            // the exception message, or an empty string when the exception has none.
            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult<SASGetAudioModeResponse>(
                        1,
                        SASGetAudioModeResponse(AudioManager.MODE_INVALID),
                        e.message ?: ""
                    )
                )
            )
        }
    }

    companion object {
        const val NAME = "GASystemAudioService"
    }
}
