/*
 * Builds BaseContext instances for the image loader, mainly a lazily created one whose OkHttp
 * client includes ProgressInterceptor so that image downloads report progress. ContextConfig
 * collects settings into a map. createBaseContext turns that map into a BaseContext, first through
 * the declared (String, String, HashMap) constructor found by reflection, then by a direct
 * constructor call if that fails.
 */
package com.dalveren.sz.bizcommon.utils

import com.facebook.react.modules.network.OkHttpClientProvider
import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.ConfigWrapper
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.sz.bizcommon.logger.BizLogger
import com.dalveren.sz.bizcommon.utils.imageloader.ProgressInterceptor

@Suppress("MemberVisibilityCanBePrivate")
object BaseContextFactory {

    /**
     * Built once on first access. The client comes from newBuilder on React Native's shared OkHttp
     * client with the interceptor added, so it keeps that client's other settings.
     */
    val fastImageContext: BaseContext by lazy {
        ContextConfig().apply {
            this.imageLoaderConfig = ImageLoaderConfig.Builder().apply {
                //Wrap the progress into fastimage
                this.okHttpClient = OkHttpClientProvider.getOkHttpClient().newBuilder().addInterceptor(
                    ProgressInterceptor
                ).build()
            }.build()
        }.let { context ->
            createBaseContext("com.dalveren.bizcommon", "fastImage", context.configValues)
        }
    }

    fun createBaseContext(id: String, name: String, configMap: HashMap<String, Any>): BaseContext {
        // Stays uninitialized when both attempts fail, so reading it throws
        lateinit var baseContext: BaseContext

        try {
            val baseContextConstructor =
                BaseContext::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    HashMap::class.java
                )
            baseContext = baseContextConstructor.newInstance(id, name, configMap)
        } catch (e: Throwable) {
            BizLogger.logException(e, "createBaseContext, reflect failed")
            try {
                // The direct call is only tried after the reflective attempt throws.
                baseContext = BaseContext(id, name, configMap)
            } catch (e: Throwable) {
                BizLogger.logException(e, "createBaseContext, internal bypass failed")
            }
        }

        return baseContext

    }

    private class ContextConfig {

        val configValues = HashMap<String, Any>()

        var imageLoaderConfig: ConfigWrapper<ImageLoaderConfig>? = null
            set(value) {
                // Assigning this property only stores the value in configValues under
                // "image_loader_config", which is the map passed to createBaseContext.
                configValues["image_loader_config"] = value as Any
            }
    }
}
