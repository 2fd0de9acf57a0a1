/*
 * Payload of the username-change response, holding the "policy" value as a Long.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class ChangeUsernameResponseData(
        @SerializedName("policy")
        val policy: Long?)
