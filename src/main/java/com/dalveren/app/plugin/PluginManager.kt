package com.dalveren.app.plugin

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.plugin.plugins as registryPlugins
import com.dalveren.app.application.ShopeeApplication
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's plugins (PluginRegistry) looked up by id, web bridge alias, dynamic-feature module name
 * and route, with the plugin start-up flags. As a navigation interceptor it loads the plugin that
 * owns a route before navigating to it (PluginInterceptionHelper).
 */
object PluginManager : PluginInterceptionHelper() {

    /**
     * Every registered plugin by its id, in registry order.
     */
    @JvmField
    val plugins: Map<String, PluginConfig> = LinkedHashMap<String, PluginConfig>().apply {
        registryPlugins.forEach { put(it.pluginId, it) }
    }

    /**
     * The same map, under the names callers look plugins up by.
     */
    @JvmField
    val pluginsByName: Map<String, PluginConfig> = plugins

    @JvmField
    val pluginConfigs: Map<String, PluginConfig> = plugins

    /**
     * Plugins by the web bridge names they provide; a name two plugins claim goes to the first.
     */
    @JvmField
    val pluginsByAlias: Map<String, PluginConfig> = HashMap<String, PluginConfig>().apply {
        registryPlugins.forEach { plugin -> plugin.webBridges.forEach { putIfAbsent(it, plugin) } }
    }

    /**
     * Ids of plugins whose dynamic feature falls back to the bundled copy.
     */
    @JvmField
    val pluginFallbackFilter: MutableSet<String> = CopyOnWriteArraySet()

    /**
     * Set once the login-time plugin init has been queued, so it is queued only once.
     */
    @JvmField
    val initCompleted = AtomicBoolean(false)

    /**
     * Set once the home page mounted and the deferred plugin tasks were queued.
     */
    @JvmField
    val pluginInitStarted = AtomicBoolean(false)

    @JvmField
    @Volatile
    var isWebViewPreloaded = false

    /**
     * The plugin settings kept on the device.
     */
    @JvmField
    val prefs: Lazy<SharedPreferences> = lazy {
        ShopeeApplication.getInstance().getSharedPreferences("plugin_manager", Context.MODE_PRIVATE)
    }

    /**
     * Module names of the on-home-rendered plugins.
     */
    @JvmField
    val homeRenderedPluginNames: List<String>? = registryPlugins
        .mapNotNull { plugin -> plugin.dfConfig?.takeIf { DownloadTrigger.Companion.fromValue(it.trigger) == DownloadTrigger.ON_HOME_RENDERED }?.moduleName }

    /**
     * The plugin whose dynamic-feature module has this name, or null.
     */
    @JvmStatic
    fun getPluginByModuleName(moduleName: String?): PluginConfig? {
        if (moduleName == null) return null
        return plugins.values.firstOrNull { it.dfConfig?.moduleName == moduleName }
    }

    /**
     * Plugin ids (or module names) to module names; a name no plugin has is kept as it is.
     */
    @JvmStatic
    fun toModuleNames(names: List<String>?): List<String> {
        return names.orEmpty().map { plugins[it]?.dfConfig?.moduleName ?: it }
    }

    /**
     * Module names to plugin ids; a name no plugin has is kept as it is.
     */
    @JvmStatic
    fun toPluginNames(names: List<String>?): List<String> {
        return names.orEmpty().map { getPluginByModuleName(it)?.pluginId ?: it }
    }

    /**
     * The first plugin whose route pattern matches the url, or null.
     */
    @JvmStatic
    fun findPluginByUrl(url: String?): PluginConfig? {
        if (url.isNullOrEmpty()) return null
        return plugins.values.firstOrNull { plugin ->
            val pattern = plugin.routerRegex
            !pattern.isNullOrEmpty() && try {
                Regex(pattern).containsMatchIn(url)
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Module names of install-time plugins that are installed at login rather than with the app:
     * the list kept in the plugin settings, empty when none is kept.
     */
    @JvmStatic
    fun getLoginInstallPluginsFromCCMSOrLocalDefault(): List<String> {
        return prefs.value.getStringSet("login_install_plugins", null)?.toList() ?: emptyList()
    }

    /**
     * Module names of plugins whose start-up init is skipped, as kept in the plugin settings.
     */
    @JvmStatic
    fun skippedPluginNames(): Set<String?> {
        return prefs.value.getStringSet("skipped_plugins", null)?.toSet() ?: emptySet()
    }

    /**
     * Adds the view managers among the given objects to the running UI manager.
     */
    @JvmStatic
    fun registerViewManagers(context: com.facebook.react.bridge.ReactContext, viewManagers: List<*>?) {
        val managers = viewManagers.orEmpty().filterIsInstance<com.facebook.react.uimanager.ViewManager<*, *>>()
        if (managers.isEmpty()) return
        context.getNativeModule(com.facebook.react.uimanager.UIManagerModule::class.java)?.addViewManagers(managers)
    }

    /**
     * The same for the fork's React instance.
     */
    @JvmStatic
    fun registerViewManagersWithAllManagers(context: com.facebook.shopee.react.bridge.ReactContext, viewManagers: List<*>?) {
        val managers = viewManagers.orEmpty().filterIsInstance<com.facebook.shopee.react.uimanager.ViewManager<*, *>>()
        if (managers.isEmpty()) return
        context.getNativeModule(com.facebook.shopee.react.uimanager.UIManagerModule::class.java)?.addViewManagers(managers)
    }
}
