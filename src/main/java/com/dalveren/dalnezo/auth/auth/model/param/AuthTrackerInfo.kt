/*
 * Carries the user verification type, defaulting to 0, with optional start and end times, mapped
 * by Gson to snake_case JSON names.
 */
package com.dalveren.dalnezo.auth.auth.model.param

import com.google.gson.annotations.SerializedName

class AuthTrackerInfo constructor(
    @SerializedName("user_verify_type") var userVerifyType: Int = 0
) {
    @SerializedName("user_verify_start_time") var userVerifyStartTime: Long? = null
    @SerializedName("user_verify_end_time") var userVerifyEndTime: Long? = null
}
