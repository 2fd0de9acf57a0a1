/*
 * Response model whose single nullable string maps to JSON key "response".
 */
package com.dalveren.addon.file.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class FileResponse(@SerializedName("response") val response: String?) : JsonModel()
