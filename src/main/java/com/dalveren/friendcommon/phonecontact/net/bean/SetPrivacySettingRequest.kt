/*
 * Carries the phone and activity privacy values under the phone_privacy and activity_privacy JSON
 * keys, and either value may be null.
 */
package com.dalveren.friendcommon.phonecontact.net.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SetPrivacySettingRequest(
    @SerializedName("phone_privacy")
    val phonePrivacy: String?,
    @SerializedName("activity_privacy")
    val activityPrivacy: String?
) {
    override fun toString(): String {
        return "SetPrivacySettingRequest(phonePrivacy=$phonePrivacy, activityPrivacy=$activityPrivacy)"
    }
}
