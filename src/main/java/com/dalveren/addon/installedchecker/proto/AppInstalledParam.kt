/*
 * Gson model carrying the package name whose installation is checked.
 */
package com.dalveren.addon.installedchecker.proto

import com.google.gson.annotations.SerializedName

data class AppInstalledParam(
    @SerializedName("packageName")
    val packageName: String
)
