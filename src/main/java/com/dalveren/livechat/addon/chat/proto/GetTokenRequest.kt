package com.dalveren.livechat.addon.chat.proto

import com.google.gson.annotations.SerializedName

/**
 * The bridge's liveChatGetToken request: requestData is the SDK parameter handed on to
 * ChatAddon.sendRequest.
 */
class GetTokenRequest {
    @SerializedName("requestData") val requestData: String = ""
}
