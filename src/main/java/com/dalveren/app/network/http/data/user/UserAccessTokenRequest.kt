/*
 * Request body sending a single "client_id" string for an access token request.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class UserAccessTokenRequest(
        @SerializedName("client_id")
        val clientId: String?)
