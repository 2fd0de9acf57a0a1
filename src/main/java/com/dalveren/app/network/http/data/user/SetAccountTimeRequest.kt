/*
 * Request body carrying a single "tos_accepted_time" field, typed here as a Boolean.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class SetAccountTimeRequest(
        @SerializedName("tos_accepted_time")
        val tosAcceptedTime: Boolean?)
