/*
 * Gson-mapped payload whose filePathDict is an open string-to-string map, unlike the fixed
 * three-field FilePathDict in ModelDownloaderData_deprecated.
 */
package com.dalveren.addon.modeldownloader.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ModelDownloaderData(
        @SerializedName("filePathDict")
        val filePathDict: Map<String, String>? = null,
        @SerializedName("appnameRegion")
        val appnameRegion: String? = null
) : JsonModel()
