/*
 * Response holding a file id and path; @field puts the path annotation on the backing field Gson
 * reads.
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class FileOpenResponse(
    @SerializedName("id")
    val id: String?,
    @field:SerializedName(
        "path"
    )
    val path: String?
) : JsonModel()
