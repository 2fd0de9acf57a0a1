/*
 * Provides the same React Native audio-mode bridge as RNSystemAudioService and registers it under
 * the same name, GASystemAudioService. It is built on ReactApplicationContext and
 * ReactContextBaseJavaModule types imported from a different bridge package. getAudioMode always
 * answers with a JSON string of an ApiResult around SASGetAudioModeResponse.
 */
package com.dalveren.addon.systemaudioservice.bridge.react

import android.media.AudioManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.systemaudioservice.SystemAudioProvider
import com.dalveren.addon.systemaudioservice.proto.SASGetAudioModeResponse
import com.dalveren.navigator.NavigatorJson

@ReactModule(name = RNSystemAudioServiceV2.NAME)
class RNSystemAudioServiceV2(context: ReactApplicationContext, private val provider: SystemAudioProvider) : ReactContextBaseJavaModule(
    context
) {
    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getAudioMode(promise: Promise) {
        try {
            // A successful read is wrapped with ApiResult.successWithData and serialized to a JSON
            // string before the promise is resolved.
            val audioMode = provider.getAudioState(reactApplicationContext)
            promise.resolve(
                NavigatorJson.gson.toJson(
                    ApiResult.successWithData(SASGetAudioModeResponse(audioMode))
                )
            )
        } catch (e: Exception) {
            // On any exception the caller still receives a resolved JSON string, holding code 1,
            // mode AudioManager.MODE_INVALID and the exception message or an empty string.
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
