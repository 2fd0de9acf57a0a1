/*
 * Parsed body of a verify call; authCode stays null when the response has no auth_code.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class AuthNetResponse(
    @SerializedName("auth_code")
    var authCode: String? = null
)
