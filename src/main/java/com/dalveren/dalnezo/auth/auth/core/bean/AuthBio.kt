/*
 * Biometric proof nested in AuthBioRequest: a verify type, a signature and a Long timestamp,
 * serialized by Gson under snake_case names.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class AuthBio(
    @SerializedName("bio_verify_type") val bioVerifyType: Int,
    @SerializedName("signature") val signature: String,
    @SerializedName("timestamp") val timestamp: Long
)
