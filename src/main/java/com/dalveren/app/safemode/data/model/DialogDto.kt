package com.dalveren.app.safemode.data.model

import com.google.gson.annotations.SerializedName

data class DialogDto(
    val show: Boolean,
    val title: String?,
    val content: String?,
    @SerializedName("confirm_text") val confirmText: String?,
)
