package com.dalveren.react.modules.mediastore.bridge.model

import com.google.gson.annotations.SerializedName

/**
 * The albumId default "all" matches the combined album id from MediaStoreAlbumSource.
 */
data class GetPhotoCountOfAlbumRequest(
    @SerializedName("albumId") val albumId: String = "all", //album ID (String) default to all
    @SerializedName("albumType") val albumType: Int = 1
)
