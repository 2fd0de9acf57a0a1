/*
 * Gson-mapped payload carrying file names as a FilePathDict object with three fixed keys, plus an
 * optional appnameRegion string.
 */
package com.dalveren.addon.modeldownloader.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ModelDownloaderData_deprecated(
        @SerializedName("filePathDict")
        val filePathDict: FilePathDict? = null,
        @SerializedName("appnameRegion")
        val appnameRegion: String? = null
) : JsonModel()
