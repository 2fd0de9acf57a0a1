package com.dalveren.addon.installedchecker.proto

import com.dalveren.addon.common.JsonModel
import com.google.gson.annotations.SerializedName

data class AppInstalledResponse(
    @SerializedName("isInstalled")
    val isInstalled: Boolean
) : JsonModel()
