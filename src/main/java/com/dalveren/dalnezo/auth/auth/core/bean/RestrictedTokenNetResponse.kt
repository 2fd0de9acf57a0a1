/*
 * Parsed restricted-token result: the access token and the user id sent as uid, both null when
 * absent.
 */
package com.dalveren.dalnezo.auth.auth.core.bean

import com.google.gson.annotations.SerializedName

internal data class RestrictedTokenNetResponse(
    @SerializedName("access_token")
    var token: String? = null,

    @SerializedName("uid")
    var sppUserId: String? = null
)
