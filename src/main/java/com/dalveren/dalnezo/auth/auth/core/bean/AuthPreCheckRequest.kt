/*
 * Precheck body built by RemoteApi.authPreCheck from its arguments; bioVerifyType may be null when
 * the caller has no biometric type to send.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class AuthPreCheckRequest(
    @SerializedName("scenario")
    val scenario: String,

    @SerializedName("expected_auth_methods")
    val expectedAuthMethods: List<Int>,

    @SerializedName("bio_verify_type")
    val bioVerifyType: Int?
)
