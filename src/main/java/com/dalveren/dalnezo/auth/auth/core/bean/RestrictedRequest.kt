/*
 * Body for getRestrictedToken: a credential type code with optional credential data, which
 * defaults to null.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class RestrictedRequest(
    @SerializedName("credential_type")
    val credentialType: Int,

    @SerializedName("credential_data")
    val credentialData: String? = null)
