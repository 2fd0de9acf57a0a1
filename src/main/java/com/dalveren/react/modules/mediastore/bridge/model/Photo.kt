/*
 * Gson model of one photo: its path string plus its pixel width and height.
 */
package com.dalveren.react.modules.mediastore.bridge.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class Photo(
    @SerializedName("path") val path: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
) : JsonModel()
