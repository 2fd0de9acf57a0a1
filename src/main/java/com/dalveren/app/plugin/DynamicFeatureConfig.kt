package com.dalveren.app.plugin

/**
 * The dynamic-feature module a plugin is shipped in: its module name, when it is downloaded (a
 * DownloadTrigger value) and its download priority (a PluginPriority ordinal).
 */
data class DynamicFeatureConfig(
    @JvmField val moduleName: String,
    @JvmField val trigger: Int,
    @JvmField val priority: Int
)
