/*
 * Gson-mapped login options passed whole from LoginBridge to AuthService.authenticate. Only
 * redirectTab and the five booleans lack defaults, so Kotlin callers must supply them.
 */
package com.dalveren.addon.authentication.proto

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class LoginRequest (
    @SerializedName("hidePopup")
    val hidePopup: Int = 1,
    @SerializedName("redirectTab")
    val redirectTab: Int,
    @SerializedName("redirectPath")
    val redirectPath: String?,
    @SerializedName("acquisitionSource")
    val acquisitionSource: String?,
    @SerializedName("hideHelp")
    val hideHelp: Boolean,
    @SerializedName("hideSignup")
    val hideSignup: Boolean,
    @SerializedName("hideThirdParty")
    val hideThirdParty: Boolean,
    @SerializedName("showMainSubAccount")
    val showMainSubAccount: Boolean,
    @SerializedName("openSignupIfNewUser")
    val openSignupIfNewUser: Boolean,
    @SerializedName("authClientId")
    val authClientId: String? = null,
    @SerializedName("fromSource")
    val fromSource: String? = null,
    @SerializedName("authScenario")
    val authScenario: String? = null,
    @SerializedName("authParam")
    val authParam: JsonObject? = null,
    @SerializedName("trackingData")
    val trackingData: JsonObject? = null
)
