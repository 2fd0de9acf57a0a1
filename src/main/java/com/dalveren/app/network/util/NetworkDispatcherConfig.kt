/*
 * Supplies OkHttp dispatcher thread limits from a remote JSON config, which a lazy loader reads on
 * first access. Each getter falls back to 64 in total or 5 per host when its field is missing,
 * zero or negative. The loader returns an empty DispatcherConfig when the application, component
 * or config is absent or parsing throws.
 */
package com.dalveren.app.network.util

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonConfig
import com.dalveren.app.application.ShopeeApplication

object NetworkDispatcherConfig {

    var defaultMaxThreads = 64
    var defaultMaxThreadsPerHost = 5

    val okhttpMaxThreads: Int
        get() = configHolder.value.okhttpMaxThread.let {
            // For example, a config value of 0 or -3 gives 64 here, while 32 passes through
            // unchanged.
            if (it == null || it <= 0) {
                64
            } else {
                it
            }
        }

    val okhttpMaxThreadsPerHost: Int
        get() = configHolder.value.okhttpMaxThreadPerHost.let {
            if (it == null || it <= 0) {
                5
            } else {
                it
            }
        }

    /**
     * lazy runs DispatcherConfigLoader once, so this object does not pick up later changes to the
     * remote config.
     */
    private val configHolder = lazy(DispatcherConfigLoader)

    data class DispatcherConfig(
        @SerializedName("okhttpDispatcherMaxThread")
        val okhttpMaxThread: Int? = null,

        @SerializedName("okhttpDispatcherMaxThreadPerHost")
        val okhttpMaxThreadPerHost: Int? = null
    ) {
        override fun toString(): String =
            "DispatcherConfig(okhttpDispatcherMaxThread=$okhttpMaxThread, okhttpDispatcherMaxThreadPerHost=$okhttpMaxThreadPerHost)"
    }

    private object DispatcherConfigLoader : () -> DispatcherConfig {
        override fun invoke(): DispatcherConfig {
            val default = DispatcherConfig()
            return try {
                ShopeeApplication.getInstance()
                    ?.userComponent
                    ?.ccmsConfig
                    ?.getStringConfig("spp_network-android", "okhttp_disptcher_config", "")
                    ?.let {
                        // A JSON string that lacks either key leaves that field null, and the
                        // getters then replace it with their fallback.
                        JsonConfig.GSON.fromJson(it, DispatcherConfig::class.java)
                    } ?: default
            } catch (e: java.lang.Exception) {
                default
            }
        }
    }
}
