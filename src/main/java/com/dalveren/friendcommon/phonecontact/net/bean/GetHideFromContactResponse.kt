/*
 * Holds the hide-from-contact flag, which Gson maps from the hide_from_contact JSON key into
 * hideFromContact.
 */
package com.dalveren.friendcommon.phonecontact.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetHideFromContactResponse(
    @SerializedName("hide_from_contact")
    val hideFromContact: Boolean
) {
    override fun toString(): String = "GetHideFromContactResponse(hideFromContact=$hideFromContact)"
}
