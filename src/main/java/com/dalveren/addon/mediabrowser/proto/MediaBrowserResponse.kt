/*
 * Response returned to JavaScript; state fields may be null, while error and errorMessage are
 * non-null, as in the error responses the modules build with code 1.
 */
package com.dalveren.addon.mediabrowser.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class MediaBrowserResponse(
    @SerializedName("index")
    val index: Int?,
    @SerializedName("isPlaying")
    val isPlaying: Boolean?,
    @SerializedName("curTime")
    val curTime: Int?,
    @SerializedName("isMuted")
    val isMuted: Boolean?,
    @SerializedName("error")
    val error: Int,
    @SerializedName("errorMessage")
    val errorMessage: String
): JsonModel()
