/*
 * Gson-mapped reply holding an error code, a message and an optional token payload.
 */
package com.dalveren.livechat.addon.chat.proto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.livechat.chatcommon.http.GetTokenResponse

@Keep
data class LiveChatGetTokenResponse(
    @SerializedName("error") var mError: Int,
    @SerializedName("errorMessage") var mErrorMessage: String,
    @SerializedName("response") var mResponse: GetTokenResponse?
) {}
