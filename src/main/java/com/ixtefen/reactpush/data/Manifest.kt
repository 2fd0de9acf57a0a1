package com.ixtefen.reactpush.data

import com.google.gson.annotations.SerializedName

/**
 * The bundle manifest of one React Native version: the plugins (bundles) it lists and the base
 * URL their assets are served from. An empty manifest (no version or no plugins) stands for
 * "none stored".
 */
class Manifest(
        @field:SerializedName("version")
        var version: String? = null,
        @field:SerializedName("plugins")
        var plugins: MutableList<Plugin> = ArrayList(),
        @field:SerializedName("assets_base_url")
        var assetsBaseURL: String? = null
) : Copyable<Manifest> {

    /**
     * The bundles of a manifest in the older form, which lists them instead of plugins; readers
     * take them only when the plugin list is empty.
     */
    @field:SerializedName("bundles")
    var bundles: MutableList<ReactBundle> = ArrayList()

    fun isEmpty(): Boolean {
        return version.isNullOrEmpty() || plugins.isEmpty()
    }

    fun findPlugin(name: String?): Plugin? {
        return plugins.firstOrNull { it.plugin == name }
    }

    fun containsBundle(name: String?): Boolean {
        return findPlugin(name) != null
    }

    /**
     * Puts plugin in the place of the one named name; a name the manifest doesn't list changes
     * nothing.
     */
    fun replacePlugin(name: String?, plugin: Plugin) {
        val index = plugins.indexOfFirst { it.plugin == name }
        if (index >= 0) {
            plugins[index] = plugin
        }
    }

    /**
     * As replacePlugin, but a plugin the manifest doesn't list yet is added at the end.
     */
    fun replaceOrAddPlugin(name: String?, plugin: Plugin) {
        val index = plugins.indexOfFirst { it.plugin == name }
        if (index >= 0) {
            plugins[index] = plugin
        } else {
            plugins.add(plugin)
        }
    }

    /**
     * Takes the remote manifest's version and asset base URL; the plugins are left as they are.
     */
    fun updateVersion(other: Manifest) {
        version = other.version
        assetsBaseURL = other.assetsBaseURL
    }

    /**
     * Takes the remote manifest's asset base URL; version and plugins are left as they are.
     */
    fun updateAssetsUrl(other: Manifest) {
        assetsBaseURL = other.assetsBaseURL
    }

    /**
     * The plugin named name takes its bundle, zip, manifest and dependencies from plugin and keeps
     * its own asset lists (the assets are updated after they are downloaded). A name the manifest
     * doesn't list changes nothing.
     */
    fun updatePluginBundle(name: String?, plugin: Plugin) {
        val index = plugins.indexOfFirst { it.plugin == name }
        if (index >= 0) {
            plugins[index] = plugins[index].createBundleUpdatedCopy(plugin)
        }
    }

    /**
     * As updatePluginBundle, but the plugin keeps its own bundle URL and hash: only the zip and
     * the other fields come from plugin.
     */
    fun updatePluginBundleZipOnly(name: String?, plugin: Plugin) {
        val index = plugins.indexOfFirst { it.plugin == name }
        if (index >= 0) {
            plugins[index] = plugins[index].createBundleUpdatedCopyZipOnly(plugin)
        }
    }

    /**
     * The plugin named name takes the asset and string lists of its unpacked plugin manifest; a
     * name the manifest doesn't list changes nothing.
     */
    fun updatePluginManifest(name: String?, pluginManifest: PluginManifest) {
        val plugin = findPlugin(name) ?: return
        plugin.assets = pluginManifest.assets
        plugin.strings = pluginManifest.strings
    }

    /**
     * Names of the plugins marked fallback: they are loaded when a page names no bundle of its
     * own.
     */
    val fallbackBundleNames: List<String>
        get() = plugins.filter { it.fallback }.map { it.plugin }

    override fun createCopy(): Manifest {
        val pluginCopies: MutableList<Plugin> = ArrayList()
        plugins.forEach { pluginCopies.add(it.createCopy()) }
        return Manifest(version, pluginCopies, assetsBaseURL).also { it.bundles = ArrayList(bundles) }
    }
}
