/*
 * Models a result with an integer error code, a message and an optional raw JSON payload.
 */
package com.dalveren.livechat.addon.media.entity

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

@Keep
data class MediaResponse(
        @SerializedName("error") val error: Int,
        @SerializedName("errorMessage") val errorMessage: String,
        @SerializedName("data") val data: JsonElement? = null
) {
    /**
     * Named integer codes: 0, 1 and 2.
     */
    companion object {
        const val SUCCESS = 0
        const val FAIL = 1
        const val CANCEL = 2
    }
}
