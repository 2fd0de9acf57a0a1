/*
 * Gson-mapped record of a plugin's name, download url and md5 checksum.
 */
package com.dalveren.luban.common.model.common

import com.google.gson.annotations.SerializedName

data class PluginInfo(
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("md5")
    val md5: String,
)
