/*
 * Holds one version-change record whose type, bundle name and version Gson fills from JSON.
 */
package com.dalveren.leego.codepush

import com.google.gson.annotations.SerializedName

data class VersionChange(

    @SerializedName("type") var type: String = "",

    @SerializedName("bundleName") var bundleName: String = "",

    @SerializedName("version") var version: String = "",
)
