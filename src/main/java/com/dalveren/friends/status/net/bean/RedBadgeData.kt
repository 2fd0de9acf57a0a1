/*
 * Holds the Gson-mapped red badge payload: text from the "copywriting" key, an icon string and
 * avatar entries, all nullable.
 */
package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class RedBadgeData(
    @SerializedName("copywriting") val text: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("avatars") val avatars: List<AvatarData>?
) {
    override fun toString(): String {
        return "RedBadgeData(text=$text, icon=$icon, avatars=$avatars)"
    }
}
