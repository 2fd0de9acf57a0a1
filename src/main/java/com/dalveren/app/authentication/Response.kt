/*
 * Gson model of a response with a masked phone, a pop-up, and an optional masked name and avatar.
 */
package com.dalveren.app.authentication

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("masked_phone")
    val maskedPhone: String,
    @SerializedName("pop_up")
    val popUp: Popup,
    @SerializedName("masked_name")
    val maskedName: String?,
    @SerializedName("avatar")
    val avatar: String?
)
