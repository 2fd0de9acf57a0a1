/*
 * Gson model of one album summary: its id, thumbnail URI string, display name and image count.
 */
package com.dalveren.react.modules.mediastore.bridge.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class AlbumInfoDto(
    @SerializedName("albumId")   val albumId: String,
    @SerializedName("thumbnailUri") val thumbnailUri: String,
    @SerializedName("name")      val name: String,
    @SerializedName("count")     val count: Int
) : JsonModel()
