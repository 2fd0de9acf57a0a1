/*
 * Holds the PIN string that AuthPinRequest sends under its pin field.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class AuthPin(
    @SerializedName("pin")
    val pin: String,
)
