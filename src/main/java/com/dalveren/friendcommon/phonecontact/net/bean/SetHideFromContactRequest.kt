/*
 * Sends one hide-from-contact flag under hide_from_contact, the same key that
 * GetHideFromContactResponse reads back.
 */
package com.dalveren.friendcommon.phonecontact.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SetHideFromContactRequest(
    @SerializedName("hide_from_contact")
    val hideFromContact: Boolean
) {
    override fun toString(): String {
        return "SetHideFromContactRequest(hideFromContact=$hideFromContact)"
    }
}
