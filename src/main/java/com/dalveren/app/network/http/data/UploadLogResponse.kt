/*
 * Gson model of a log upload reply: a nullable result code, message and request id.
 */
package com.dalveren.app.network.http.data

import com.google.gson.annotations.SerializedName

data class UploadLogResponse(
    @SerializedName("code")
    val resultCode: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("requestId")
    val requestId: String?
)
