/*
 * Body for a biometric auth call, nesting an AuthBio under bio, with auth_method defaulting to 2
 * so callers normally leave it out.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class AuthBioRequest(
    @SerializedName("scenario_id") val scenarioId: String,
    // Auth method used for biometric verification
    @SerializedName("auth_method") val authMethod: Int = 2,
    @SerializedName("bio") val bio: AuthBio
)
