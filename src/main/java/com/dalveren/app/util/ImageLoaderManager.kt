/*
 * Holds one lazily built image loader for the app, along with the config builder it is made from.
 * The first getLoader call creates the loader from the application's core context. The config
 * prefers RGB_565 decoding and uses the user component's OkHttpClient when the spp_app_config flag
 * key_enable_http_dns_coverage is true, which is also its default value.
 */
package com.dalveren.app.util

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.DecodeFormat
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.imageloader.ImageLoaderManager as ImageLoaderProvider
import com.dalveren.plugins.accountfacade.core.imageloader.ImageLoader2
import okhttp3.OkHttpClient

object ImageLoaderManager : ImageLoader2 {
    /**
     * Built on first access, so the application and its userComponent must be ready by then. The
     * flag is read once, and later flag changes do not rebuild the loader.
     */
    private val imageLoader by lazy {
        createLoader(ShopeeApplication.getInstance().coreContext)
    }

    @JvmStatic
    fun getLoader() = imageLoader

    /**
     * A non-null okHttpClient argument overrides any client the flag set, because it is applied
     * last.
     */
    fun createRequestOptions(
        okHttpClient: OkHttpClient? = null
    ): ImageLoaderConfig.Builder {
        val userComponent = ShopeeApplication.getInstance().userComponent
        return ImageLoaderConfig.Builder().apply {
            decodeFormat = DecodeFormat.PREFER_RGB_565
            if (ShopeeApplication.getInstance().userComponent!!.configStore().getBoolean(
                    "spp_app_config",
                    "key_enable_http_dns_coverage",
                    true
                )
            ) {
                this.okHttpClient = userComponent.okHttpClient
            }

            okHttpClient?.let { this.okHttpClient = it }
        }
    }

    /**
     * The two branches differ only in the client passed in. With the flag off,
     * createRequestOptions(null) leaves the builder without a client.
     */
    private fun createLoader(baseContext: BaseContext): ImageLoaderFactory {
        return if (ShopeeApplication.getInstance().userComponent!!.configStore().getBoolean(
                "spp_app_config",
                "key_enable_http_dns_coverage",
                true
            )
        ) {
            baseContext.toBuilder()
                .addConfig(createRequestOptions(ShopeeApplication.getInstance().userComponent!!.okHttpClient).build())
                .build()
                .let {
                    ImageLoaderProvider.getLoader(it)
                }
        } else {
            baseContext.toBuilder()
                .addConfig(createRequestOptions(null).build())
                .build()
                .let {
                    ImageLoaderProvider.getLoader(it)
                }
        }
    }
}
