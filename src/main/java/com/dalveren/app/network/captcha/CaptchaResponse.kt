/*
 * Gson-mapped captcha part of a response, holding only the optional scene string.
 */
package com.dalveren.app.network.captcha

import com.google.gson.annotations.SerializedName

internal data class CaptchaResponse(
    @SerializedName(value = "scene")
    var scene: String? = null,
)
