/*
 * Maps the phone JSON key to a nullable string, so callers must handle a null number.
 */
package com.dalveren.friendcommon.phonecontact.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserPhoneResponse(
    @SerializedName("phone")
    val phone: String?
) {
    override fun toString(): String = "GetUserPhoneResponse(phone=$phone)"
}
