/*
 * Response model whose one nullable string is serialized under JSON key "data".
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class FileReadResponse(@SerializedName("data") val response: String?) : JsonModel()
