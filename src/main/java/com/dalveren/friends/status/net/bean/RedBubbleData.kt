/*
 * Holds the Gson-mapped red bubble payload: text read from the "copywriting" key, an icon, a
 * display duration and avatars, all nullable, so missing JSON keys become null.
 */
package com.dalveren.friends.status.net.bean

import com.google.gson.annotations.SerializedName

data class RedBubbleData(
    @SerializedName("copywriting") val text: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("display_duration") val displayDuration: Long?,
    @SerializedName("avatars") val avatars: List<AvatarData>?
) {
    override fun toString(): String {
        return "RedBubbleData(text=$text, icon=$icon, displayDuration=$displayDuration, avatars=$avatars)"
    }
}
