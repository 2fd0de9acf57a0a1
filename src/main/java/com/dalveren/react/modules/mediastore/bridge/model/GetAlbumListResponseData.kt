/*
 * Gson payload that wraps the album summaries under the JSON key "albums", in list order.
 */
package com.dalveren.react.modules.mediastore.bridge.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class GetAlbumListResponseData(
    @SerializedName("albums") val albums: List<AlbumInfoDto>
) : JsonModel()
