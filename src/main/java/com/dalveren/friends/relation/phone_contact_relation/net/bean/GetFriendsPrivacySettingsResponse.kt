/*
 * Body of getFriendPrivacySetting: Gson reads the two auto-add flags from their snake_case JSON
 * keys into these booleans.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName

data class GetFriendsPrivacySettingsResponse(
        @SerializedName("auto_add_fb_friend") val addFBFriend: Boolean,
        @SerializedName("auto_add_contact_friend") val addContactFriend: Boolean
)
