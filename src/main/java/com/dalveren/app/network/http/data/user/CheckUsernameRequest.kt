/*
 * Request body for checking a username; both fields default to null, so a caller may set either
 * one, both or neither.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class CheckUsernameRequest(
        @SerializedName("username")
        val username: String?=null,
        @SerializedName("policy")
        val policy: Int?=null)
