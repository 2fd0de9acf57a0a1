/*
 * Transform result text sent back as JSON, with a private framework version defaulting to "1".
 */
package com.dalveren.addon.databridge.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class TextTransformResponse(
    @SerializedName("result")
    val result: String,
    @SerializedName("frameworkVersion")
    private val frameworkVersion: String = "1"
) : JsonModel()
