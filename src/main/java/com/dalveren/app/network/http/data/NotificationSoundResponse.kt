package com.dalveren.app.network.http.data

import com.google.gson.annotations.SerializedName

/**
 * The notification sound pack: one entry per sound, in the server's order (the first is the
 * default). data is null when the server sent none.
 */
data class NotificationSoundResponse(
        @SerializedName("data")
        val data: List<NotificationSoundData>?
) : BaseResponse()

/**
 * One sound: its id, whether it is hidden from the picker, the ringtone file name, its names per
 * language and the url to download it from.
 */
data class NotificationSoundData(
        @SerializedName("id")
        val id: Long,
        @SerializedName("is_hidden")
        val isHidden: Boolean,
        @SerializedName("ringtone_name")
        val ringtoneName: String,
        @SerializedName("display_names")
        val displayNames: List<NotificationSoundDisplayName>,
        @SerializedName("url")
        val url: String
)

/**
 * A sound's name in one language.
 */
data class NotificationSoundDisplayName(
        @SerializedName("lang")
        val lang: String,
        @SerializedName("display_name")
        val displayName: String
)
