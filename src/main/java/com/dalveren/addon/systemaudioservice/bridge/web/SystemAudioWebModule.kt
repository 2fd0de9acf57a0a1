/*
 * Serves the audio mode to the web bridge as the module getSystemAudioMode. onBridgeCalled takes
 * no parameters and reads the mode from the SystemAudioProvider. It resolves the bridge's
 * webPromise with an ApiResult object rather than a JSON string.
 */
package com.dalveren.addon.systemaudioservice.bridge.web

import android.content.Context
import android.media.AudioManager
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.systemaudioservice.SystemAudioProvider
import com.dalveren.addon.systemaudioservice.proto.SASGetAudioModeResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * The raw ApiResult class is cast to the generic type because generic parameters are erased at
 * runtime.
 */
internal class SystemAudioWebModule(
    context: Context,
    @JvmField val provider: SystemAudioProvider
) : BridgeModule<Void, ApiResult<SASGetAudioModeResponse>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<SASGetAudioModeResponse>>
) {

    public override fun onBridgeCalled(params: Void?) {
        // runCatching turns any thrown failure into an ApiResult with code 1, MODE_INVALID and the
        // message or an empty string, so both branches yield a value.
        val result: ApiResult<SASGetAudioModeResponse> = runCatching {
            val audioMode = provider.getAudioState(context)
            ApiResult.successWithData(SASGetAudioModeResponse(audioMode))
        }.getOrElse { e ->
            ApiResult(
                1, SASGetAudioModeResponse(
                    AudioManager.MODE_INVALID
                ), e.message ?: ""
            )
        }
        // When webPromise is null, nothing is resolved.
        webPromise?.resolve(result)
    }

    override fun getModuleName(): String = "getSystemAudioMode"
}
