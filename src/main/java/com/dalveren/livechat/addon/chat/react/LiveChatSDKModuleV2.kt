/*
 * React Native module, also registered as GACSLiveChat, that forwards JSON requests from
 * JavaScript to the ChatAddon provider and resolves promises with JSON strings. Its context and
 * base module class come from a separate bridge package, while Promise and ReactMethod come from
 * the standard bridge. Chat-data calls fall back to an empty ChatPayload, and any exception
 * resolves with error 1. Feedback calls subscribe or disconnect and then report code 0, or code 1
 * when the input fails to parse.
 */
package com.dalveren.livechat.addon.chat.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonObject
import com.dalveren.livechat.addon.chat.ChatAddon
import com.dalveren.livechat.addon.chat.proto.ChatDataWrapper
import com.dalveren.livechat.addon.chat.proto.ChatPayload
import com.dalveren.livechat.addon.chat.proto.GetTokenRequest
import com.dalveren.livechat.addon.chat.proto.LiveChatFeedbackShowRequest
import com.dalveren.livechat.addon.chat.proto.LiveChatGetTokenResponse
import com.dalveren.livechat.chatcommon.http.HttpCallback2
import com.dalveren.livechat.chatcommon.util.JsonUtils

@ReactModule(name = "GACSLiveChat")
class LiveChatSDKModuleV2(private val context: ReactApplicationContext, val provider: ChatAddon) : ReactContextBaseJavaModule(context) {

    class TokenListener : HttpCallback2 {

    }

    @ReactMethod
    fun sendDataToFloatingChatBubble(value: String?, promise: Promise) {
        try {
            val request = JsonUtils.fromJson(value, ChatDataWrapper::class.java)

            // If the wrapper or its chatData is null, an empty string is sent, and a null provider
            // result is replaced by a default ChatPayload before it is serialized.
            val data = provider.fetchChatData(request?.chatData ?: "") ?: run {
                JsonObject()
                ChatPayload()
            }

            promise.resolve(JsonUtils.toJson(data))
        } catch (e: Exception) {
            e.message
            JsonObject()
            // A failure is answered as error 1, the payload's failure code.
            promise.resolve(JsonUtils.toJson(ChatPayload().apply { error = 1 }))
        }
    }

    @ReactMethod
    fun liveChatGetToken(value: String?, promise: Promise) {
        val r = JsonUtils.fromJson(value, GetTokenRequest::class.java)

        // The provider receives the request data together with a new TokenListener for each call.
        provider.sendRequest(r.requestData, TokenListener())
    }

    @ReactMethod
    fun liveChatFeedbackShow(value: String?, promise: Promise) {
        // Any exception thrown while parsing becomes null here, so the call ends in the error
        // reply with code 1 and "parameter invalid".
        val req = runCatching {
            JsonUtils.fromJson(value, LiveChatFeedbackShowRequest::class.java)
        }.getOrNull()
        if (req != null) {
            // A true show flag subscribes to req.url and a false one disconnects. Either way the
            // reply carries code 0 and an empty message.
            if (req.show) {
                provider.subscribe(req.url)
            } else {
                provider.disconnect()
            }
            promise.resolve(JsonUtils.toJson(LiveChatGetTokenResponse(0, "", null)))
            return
        }
        promise.resolve(JsonUtils.toJson(LiveChatGetTokenResponse(1, "parameter invalid", null)))
    }

    /**
     * Returning true allows this module to replace a module that is already registered under the
     * same name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    override fun getName(): String {
        return "GACSLiveChat"
    }
}
