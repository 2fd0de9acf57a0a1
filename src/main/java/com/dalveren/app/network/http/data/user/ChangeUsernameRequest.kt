/*
 * Gson request body for a username change, sending the new "username" with an integer "policy".
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class ChangeUsernameRequest(
        @SerializedName("username")
        val username: String?,
        @SerializedName("policy")
        val policy: Int?)
