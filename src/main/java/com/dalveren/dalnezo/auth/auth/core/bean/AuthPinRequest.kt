/*
 * Body for a PIN auth call, nesting an AuthPin under pin, with auth_method defaulting to 1 against
 * 2 for biometrics.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class AuthPinRequest(
    @SerializedName("scenario_id")
    val scenarioId: String,

    // Auth method used for PIN verification
    @SerializedName("auth_method")
    val authMethod: Int = 1,

    @SerializedName("pin")
    val pin: AuthPin
)
