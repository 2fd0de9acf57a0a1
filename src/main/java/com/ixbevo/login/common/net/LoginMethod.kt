/*
 * One supported method: numeric code and business data, defaulting to 0 and empty.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

data class LoginMethod(
    @SerializedName("login_method")
    var loginMethod: Int = 0,
    @SerializedName("business_data")
    var businessData: String = "",
)
