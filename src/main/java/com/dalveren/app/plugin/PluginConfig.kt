/*
 * Holds one plugin's registration data: its id, how to build its AppInitializer (either a factory
 * or a class name), and the router, bridge and view name lists tied to it.
 */
package com.dalveren.app.plugin

import com.dalveren.base.AppInitializer

/**
 * The factory may be null; PluginManager2.createProvider then falls back to loading pluginClass by
 * name.
 */
data class PluginConfig(
    @JvmField val pluginId: String,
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
     * Same as the primary constructor with shellModuleName set to null. The registry writes its
     * entries with these parameter names.
     */
    constructor(
        pluginId: String,
        providerClass: String,
        providerFactory: (() -> AppInitializer)?,
        lazyInjectionRNModuleNames: List<String>,
        lazyInjectionAPIs: List<String>,
        lazyInjectionPath: String?,
        preloadApis: List<String>,
        rnViews: List<String>,
        module_plugin: DynamicFeatureConfig?
    ) : this(
        pluginId,
        providerClass,
        providerFactory,
        lazyInjectionRNModuleNames,
        lazyInjectionAPIs,
        lazyInjectionPath,
        null,
        preloadApis,
        rnViews,
        module_plugin
    )

    /**
     * Only pluginId is compared. Two configs with the same id but different lists or factories are
     * equal, so a set or map keeps one per id.
     */
    override fun equals(other: Any?): Boolean {
        return other is PluginConfig && pluginId == other.pluginId
    }

    /**
     * Uses the same single field as equals, so equal configs always hash alike.
     */
    override fun hashCode(): Int {
        return pluginId.hashCode()
    }
}
