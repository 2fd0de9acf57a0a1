/*
 * Payload of the username-check response: the seconds until the next available time, the interval
 * in seconds, and the policy, all nullable.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class CheckUsernameResponseData(
        @SerializedName("seconds_until_next_available")
        val secondsUntilNextAvailable: Int?,
        @SerializedName("interval_seconds")
        val intervalInSeconds: Int?,
        @SerializedName("policy")
        val policy: Long?)
