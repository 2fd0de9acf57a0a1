/*
 * Exposes an AudioPlayer to React Native JavaScript under the module name in NAME. Each bridged
 * method parses its JSON string argument with JsonModel.fromJson, forwards the request to the
 * player, and answers through the promise with an ApiResult. download, setOutputToSpeaker and stop
 * serialize that result with NavigatorJson.gson themselves, while play hands it to
 * PromiseResolver2. Outcomes that arrive later are pushed to JavaScript as "didReceiveAppEvent"
 * device events. All four methods catch exceptions and resolve a failure with code 1, and none of
 * them calls reject.
 */
package com.dalveren.addon.audiomanager.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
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
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNAudioManager.NAME)
internal class RNAudioManager(context: ReactApplicationContext, private val provider: AudioPlayer) :
    ReactContextBaseJavaModule(context) {
    override fun getName(): String = NAME

    /**
     * Download events carry the url plus an errorCode and errorMessage; Gson's addProperty stores
     * a null url or message as a JSON null rather than dropping the key.
     */
    private fun sendAudioDownloadEvent(url: String?, errorCode: Int, errorMessage: String?) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(
                "didReceiveAppEvent",
                JsonObject().apply {
                    // Every event from this module shares the name "didReceiveAppEvent", so
                    // JavaScript listeners tell them apart by this type field.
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
     * Sends the end-of-playback event, whose data holds only the url.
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
     * Registers an AudioEventListener for the requested url and resolves success as soon as
     * registration returns. The download outcome reaches JavaScript only afterwards, as events
     * emitted by that listener.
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
            // Reached by a parse failure or by addListener throwing; a missing exception message
            // is sent as an empty string.
            val result: ApiResult<JsonModel> =
                ApiResult.failureWithCode<JsonModel>(1, e.message ?: "")
            promise.resolve(NavigatorJson.gson.toJson(result))
        }
    }

    /**
     * Unlike the other methods, play does not settle the promise before returning. The resolver is
     * captured by the playback callback and settled when the player invokes onStart or onError, so
     * the JavaScript call stays pending until then.
     */
    @ReactMethod
    fun play(requestJson: String?, promise: Promise) {
        val resolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        try {
            JsonModel.fromJson(requestJson, AmPlayRequest::class.java)?.let { request ->
                provider.play(
                    reactApplicationContext,
                    request.url,
                    request.numOfLoops,
                    object : AudioPlaybackCallback {
                        // Reports request.url as captured from the original request, and does not
                        // settle the promise.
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
            // The exception's own message is dropped and replaced by a fixed text.
            resolver.resolve(ApiResult.failureWithCode<JsonModel>(1, "Unknown error"))
        }
    }

    /**
     * Applies the isOutputToSpeaker flag through the player and reports success once that call
     * returns without throwing.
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
     * Takes no request argument; a failure is reported with code 1 and an empty message.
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

    companion object {
        const val NAME = "AudioManager"
    }
}
