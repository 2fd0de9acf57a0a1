/*
 * Mirrors RNAudioManager method for method, but extends the base module and uses the application
 * context and event emitter from the separate React namespace, while Promise and ReactMethod still
 * come from the standard React package. Incoming JSON strings are parsed with JsonModel.fromJson
 * into request objects and forwarded to the AudioPlayer. Replies go back as ApiResult values,
 * serialized with NavigatorJson.gson except in play, which passes them to PromiseCallback. Later
 * outcomes are emitted as "didReceiveAppEvent" device events with a JSON string payload, and all
 * four bridged methods resolve a code 1 failure instead of rejecting.
 */
package com.dalveren.addon.audiomanager.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonObject
import com.dalveren.addon.audiomanager.AudioEventListener
import com.dalveren.addon.audiomanager.AudioPlaybackCallback
import com.dalveren.addon.audiomanager.AudioPlayer
import com.dalveren.addon.audiomanager.proto.AmDownloadRequest
import com.dalveren.addon.audiomanager.proto.AmPlayRequest
import com.dalveren.addon.audiomanager.proto.SetOutputToSpeakerRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNAudioManagerV2.NAME)
internal class RNAudioManagerV2(context: ReactApplicationContext, private val provider: AudioPlayer) :
    ReactContextBaseJavaModule(context) {
    override fun getName(): String = NAME

    /**
     * Builds the payload as nested JsonObjects and emits its string form; null url or message
     * values become JSON nulls through addProperty.
     */
    private fun sendAudioDownloadEvent(url: String?, errorCode: Int, errorMessage: String?) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(
                "didReceiveAppEvent",
                JsonObject().apply {
                    // This type string is the only thing that distinguishes the event from others
                    // sharing the "didReceiveAppEvent" name.
                    addProperty("type", "didReceiveAudioManagerDownloadEvent")
                    add("data", JsonObject().apply {
                        addProperty("url", url)
                        addProperty("errorCode", errorCode)
                        addProperty("errorMessage", errorMessage)
                    })
                }.toString()
            )
    }

    /**
     * Emitted from the play callback's onStop with the url the request was made for.
     */
    private fun sendPlaybackFinishEvent(url: String?) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(
                "didReceiveAppEvent",
                JsonObject().apply {
                    addProperty("type", "didAudioManagerFinishPlayingLoops")
                    add("data", JsonObject().apply { addProperty("url", url) })
                }.toString()
            )
    }

    /**
     * Returns success right after the listener is attached. Nothing here waits for the download,
     * whose result arrives later through sendAudioDownloadEvent.
     */
    @ReactMethod
    fun download(requestJson: String?, promise: Promise) {
        try {
            JsonModel.fromJson(requestJson, AmDownloadRequest::class.java)?.let { request ->
                provider.addListener(
                    request.url,
                    object : AudioEventListener {
                        override fun onPlaybackStarted(url: String) {
                            sendAudioDownloadEvent(
                                url,
                                1,
                                "Download failed unexpectedly"
                            )
                        }

                        override fun onPlaybackFailed(url: String) {
                            sendAudioDownloadEvent(url, 0, "")
                        }
                    }
                )

                val result: ApiResult<JsonModel> = ApiResult.success<JsonModel>()
                promise.resolve(NavigatorJson.gson.toJson(result))
            }
        } catch (e: Exception) {
            // Covers both malformed request JSON and exceptions from addListener; a null message
            // is replaced with an empty string.
            val result: ApiResult<JsonModel> =
                ApiResult.failureWithCode<JsonModel>(1, e.message ?: "")
            promise.resolve(NavigatorJson.gson.toJson(result))
        }
    }

    /**
     * The promise is wrapped in PromiseCallback and settled from inside the AudioPlaybackCallback,
     * so it stays pending until the player calls onStart or onError. onStop only emits an event.
     */
    @ReactMethod
    fun play(requestJson: String?, promise: Promise) {
        val resolver = PromiseCallback<ApiResult<JsonModel>>(promise)
        try {
            JsonModel.fromJson(requestJson, AmPlayRequest::class.java)?.let { request ->
                provider.play(
                    reactApplicationContext,
                    request.url,
                    request.numOfLoops,
                    object : AudioPlaybackCallback {
                        override fun onStop() {
                            sendPlaybackFinishEvent(request.url)
                        }

                        override fun onStart() {
                            resolver.resolve(
                                ApiResult.failureWithCode<JsonModel>(
                                    1,
                                    "File not downloaded"
                                )
                            )
                        }

                        override fun onError() {
                            resolver.resolve(ApiResult.success<JsonModel>())
                        }
                    }
                )
            }
        } catch (e: Exception) {
            // Uses a fixed message regardless of what was thrown.
            resolver.resolve(ApiResult.failureWithCode<JsonModel>(1, "Unknown error"))
        }
    }

    /**
     * Forwards the speaker flag with the application context; success is reported only after
     * setOutputToSpeaker returns.
     */
    @ReactMethod
    fun setOutputToSpeaker(requestJson: String?, promise: Promise) {
        try {
            JsonModel.fromJson(requestJson, SetOutputToSpeakerRequest::class.java)?.let { request ->
                provider.setOutputToSpeaker(reactApplicationContext, request.isOutputToSpeaker)

                val result: ApiResult<JsonModel> = ApiResult.success<JsonModel>()
                promise.resolve(NavigatorJson.gson.toJson(result))
            }
        } catch (e: Exception) {
            val result: ApiResult<JsonModel> =
                ApiResult.failureWithCode<JsonModel>(
                    1,
                    e.message ?: ""
                )
            promise.resolve(NavigatorJson.gson.toJson(result))
        }
    }

    /**
     * Stops through the player with no arguments; errors resolve with code 1 and an empty message.
     */
    @ReactMethod
    fun stop(promise: Promise) {
        try {
            provider.stop()

            val result: ApiResult<JsonModel> = ApiResult.success<JsonModel>()
            promise.resolve(NavigatorJson.gson.toJson(result))
        } catch (e: Exception) {
            val result: ApiResult<JsonModel> =
                ApiResult.failureWithCode<JsonModel>(1, "")
            promise.resolve(NavigatorJson.gson.toJson(result))
        }
    }

    /**
     * This is the name JavaScript uses to look the module up, and it matches RNAudioManager.NAME.
     */
    companion object {
        const val NAME = "AudioManager"
    }
}
