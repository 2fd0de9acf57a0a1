/*
 * Keeps one DREConfig per namespace string and always returns some config, falling back to a
 * default entry stored under NAMESPACE_DEFAULT and built with a null namespace. The breadcrumb
 * logger, exception callback and feature toggle lookups all go through getHummerConfig, which
 * recreates the default entry if release has cleared the map.
 */
package com.dalveren.leego

import android.content.Context
import android.text.TextUtils
import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.tools.BreadcrumbLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Description: DREConfig Manager. 每个 namespace 对应一个 config.
 */
object DREConfigManager {

    const val NAMESPACE_DEFAULT = "_HUMMER_SDK_NAMESPACE_DEFAULT_"

    private val configs = ConcurrentHashMap<String, DREConfig>()

    lateinit var appContext: Context

    @JvmStatic
    fun addHummerConfig(config: DREConfig?) {
        // A config is stored under its own namespace only when that key is free or the stored
        // config reports an empty namespace, so the first config for a namespace wins; registering
        // a second config for "a" keeps the first one.
        config?.run {
            with(getNamespace(), {
                if (!configs.containsKey(this) || TextUtils.isEmpty(
                        configs[this]?.getNamespace(),
                    )
                ) {
                    configs[this] = config
                }
            })
        }

        //add default
        if (!configs.containsKey(NAMESPACE_DEFAULT)) {
            val defaultConfig = DREConfig.Builder().setNamespace(null).build()
            configs[NAMESPACE_DEFAULT] = defaultConfig
        }
    }

    @JvmStatic
    fun getHummerConfig(namespace: String?): DREConfig? {
        // Empty or unregistered namespaces map to the default key; for example "x" with no config
        // registered reads the default entry.
        val key =
            if (TextUtils.isEmpty(namespace) || !configs.containsKey(namespace)) NAMESPACE_DEFAULT else namespace
        if (!configs.containsKey(NAMESPACE_DEFAULT)) {
            val defaultConfig = DREConfig.Builder().setNamespace(null).build()
            configs[NAMESPACE_DEFAULT] = defaultConfig
        }
        return configs[key]
    }

    @JvmStatic
    fun getBreadCrumbLogger(namespace: String?): BreadcrumbLogger? {
        val config = getHummerConfig(namespace)
        return config?.getBreadcrumbLogger()
    }

    @JvmStatic
    fun getException(namespace: String?): ExceptionCallback? {
        val config = getHummerConfig(namespace)
        return config?.getExceptionCallback()
    }

    /**
     * Whether the feature toggle of that name is on, as the default config's feature toggle adapter
     * tells; off when there is no adapter.
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean {
        return getHummerConfig(NAMESPACE_DEFAULT)?.getFeatureToggleAdapter()?.isFeatureOn(key) ?: false
    }

    @JvmStatic
    fun release() {
        // After clearing, the next add or lookup builds the default entry again.
        configs.clear()
    }
}
