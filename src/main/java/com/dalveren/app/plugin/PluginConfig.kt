package com.dalveren.app.plugin

import com.dalveren.base.AppInitializer

/**
 * Describes one plugin. Either pluginInstanceCreator or a non-empty pluginClass is needed for
 * PluginManager2 to build an instance.
 */
data class PluginConfig(
    val pluginId: String,
    val pluginClass: String,
    val pluginInstanceCreator: (() -> AppInitializer)?,
    val routerList: List<String>,
    val webBridges: List<String>,
    val routerRegex: String?,
    val shellModuleName: String?,
    val rnBridges: List<String>,
    val rnViews: List<String>,
    val dfConfig: DynamicFeatureConfig?
) {
    /**
     * Same as the primary constructor with shellModuleName set to null.
     */
    constructor(
        pluginId: String,
        pluginClass: String,
        pluginInstanceCreator: (() -> AppInitializer)?,
        routerList: List<String>,
        webBridges: List<String>,
        routerRegex: String?,
        rnBridges: List<String>,
        rnViews: List<String>,
        dfConfig: DynamicFeatureConfig?
    ) : this(
        pluginId,
        pluginClass,
        pluginInstanceCreator,
        routerList,
        webBridges,
        routerRegex,
        null,
        rnBridges,
        rnViews,
        dfConfig
    )

    /**
     * Two configs are equal whenever their pluginId matches, and every other field is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return pluginId == (other as PluginConfig).pluginId
    }
}
