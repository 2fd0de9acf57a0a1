/*
 * A Gson-mapped list of per-plugin settings that can be deep-copied and asked whether any named
 * plugin shows download progress.
 */
package com.ixtefen.reactpush.v4.config

import com.ixtefen.reactpush.data.Copyable
import com.google.gson.annotations.SerializedName

class PluginConfigList(
        @SerializedName("configs") val configs: List<PluginConfig>?
) : Copyable<PluginConfigList> {

    class PluginConfig(
            @SerializedName("name") val name: String,
            @SerializedName("install_strategy") val installStrategy: Int,
            @SerializedName("display_download_progress") val displayDownloadProgress: Boolean
    )

    override fun createCopy(): PluginConfigList {
        /**
         * Rebuilds each entry so the copy shares no PluginConfig objects; a null list stays null.
         */
        return PluginConfigList(configs?.map {
            PluginConfig(it.name, it.installStrategy, it.displayDownloadProgress)
        })
    }

    fun containsEnabledPlugin(pluginNames: List<String>): Boolean {
        // Returns true only if some entry both names a listed plugin and has
        // displayDownloadProgress set; null configs give false.
        return configs?.any { it.displayDownloadProgress && pluginNames.contains(it.name) } ?: false
    }
}
