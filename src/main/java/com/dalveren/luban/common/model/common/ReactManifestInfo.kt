/*
 * Gson-mapped manifest that holds the bundle and plugin entry lists under their JSON keys.
 */
package com.dalveren.luban.common.model.common

import com.google.gson.annotations.SerializedName

data class ReactManifestInfo(
    @SerializedName("bundleInfos") val bundleInfos: List<BundleInfo>,
    @SerializedName("pluginInfos") val pluginInfos: List<PluginInfo>,
)
