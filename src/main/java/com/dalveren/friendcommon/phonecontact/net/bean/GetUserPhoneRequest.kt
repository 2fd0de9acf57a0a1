/*
 * Pairs a signature string with the userId whose phone number the request asks for.
 */
package com.dalveren.friendcommon.phonecontact.net.bean

import androidx.annotation.Keep

@Keep
data class GetUserPhoneRequest(
        val signature: String,
        val userId: Long
) {
    override fun toString(): String = "GetUserPhoneRequest(signature=$signature, userId=$userId)"

}
