/*
 * Gson response that carries the photo list under "photos"; the list itself may be null.
 */
package com.dalveren.react.modules.mediastore.bridge.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class GetRecentPhotosResponse(
    @SerializedName("photos") val photos: List<Photo>?
) : JsonModel()
