/*
 * Performs the one-time Cronet startup. It initialises CronetUtils and registers GateFactory with
 * the service router for CronetFilter. When a plugin named "cronet" is listed, it builds a context
 * keyed by that plugin's id, with initWithCacheConfig set to true, and initialises the created
 * provider with the application instance.
 */
package com.dalveren.app.network.cronet.preload

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.cronet.CronetUtils
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.core.context.ConfigWrapper
import com.dalveren.core.context.ContextHolder
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.cronet.service.CronetFilter
import java.util.concurrent.atomic.AtomicBoolean
import text.LogHelper

/**
 * 预加载 cronet 插件。在后台线程调用 [initCronet] 进行 cronet 初始化和过滤器注册。
 */
object CronetPreloader {

    /** 防止重复初始化的原子标记位 */
    @JvmField
    val initialized = AtomicBoolean(false)

    /**
     * Registered with ServiceRouter; each invoke returns a new CronetPreloadGate rather than a
     * shared one.
     */
    private object GateFactory : () -> CronetFilter {
        override fun invoke(): CronetFilter {
            return CronetPreloadGate()
        }
    }

    /** 初始化 cronet。通过 [AtomicBoolean] 保证幂等，重复调用直接返回。 */
    @JvmStatic
    fun initCronet() {
        // The flag is claimed before any work, so if a later step throws, the flag stays set and
        // no later call retries.
        if (initialized.getAndSet(true)) {
            return
        }
        LogHelper.logInfo("CronetPreload", "background initCronet start")
        CronetUtils.init()
        val router = ServiceRouter
        router.registerClass(CronetFilter::class.java, GateFactory)
        val pluginManager = PluginManager
        val pluginConfig = pluginManager.pluginsByName["cronet"]
        // Without a "cronet" entry, or when createProvider returns null, only the filter
        // registration takes effect.
        if (pluginConfig != null) {
            val pluginManager2 = PluginManager2
            val pluginId = pluginConfig.pluginId
            val config = ContextHolder.createContext(pluginId, pluginId).toBuilder()

            config.addConfig(ConfigWrapper("initWithCacheConfig", true))
            val invoke = config.build()
            val plugin = pluginManager2.createProvider(pluginConfig)
            if (plugin != null) {
                val context = ShopeeApplication.getInstance()
                plugin.init(context, invoke)
            }
        }
    }
}
