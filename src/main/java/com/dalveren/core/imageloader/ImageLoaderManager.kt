/*
 * Hands out one ImageLoaderFactory per BaseContext id, built once from the engine factory set by
 * initialize and cached for later calls. getLoader reads the context's own configMap entry, not
 * the config field that setConfig stores. If no engine factory was set first, getLoader logs the
 * error and installs a Glide engine factory built from the application instance.
 */
package com.dalveren.core.imageloader

import androidx.appcompat.widget.ImageLoaderErrorLogger
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.ConfigWrapper
import com.dalveren.core.imageloader.glide.GlideImageLoaderFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ImageLoaderManager {
    private val loaderCache = ConcurrentHashMap<String, ImageLoaderFactory>()
    var config: ImageLoaderConfig? = null
        private set
    @JvmField
    val listeners = CopyOnWriteArrayList<LifecycleListener>()
    @Volatile
    private lateinit var engineFactory: ImageLoaderEngineFactory
    var appCompatHelper : ImageLoaderErrorLogger? = null

    /**
     * The app-wide image loader config, as ImageLoaderConfig.Builder builds it.
     */
    @JvmStatic
    fun setConfig(configWrapper: ConfigWrapper<ImageLoaderConfig>) {
        config = configWrapper.config
    }

    /**
     * The first call wins and later calls, even with a different factory, are ignored; the second
     * check under the lock keeps two racing threads from both assigning.
     */
    @JvmStatic
    fun initialize(engineFactory: ImageLoaderEngineFactory) {
        if (!this::engineFactory.isInitialized) {
            synchronized(this) {
                if (!this::engineFactory.isInitialized) {
                    this.engineFactory = engineFactory
                }
            }
        }
    }

    @JvmStatic
    fun getLoader(context: BaseContext): ImageLoaderFactory {
        // A missing engine is logged and replaced with the Glide engine
        try {
            if (!this::engineFactory.isInitialized) {
                throw IllegalStateException("ImageLoader need to initialize first")
            }
        } catch (e: Throwable) {
            AppLogger.error("ImageLoaderManagerFixer", e)
            initialize(GlideImageLoaderFactory(ShopeeApplication.getInstance(), null))
        }

        // The lock is taken only on a cache miss, and the second read inside it keeps two threads
        // from building two factories for one id.
        var loader = loaderCache[context.id]
        if (loader == null) {
            synchronized(ImageLoaderManager::class.java) {
                loader = loaderCache[context.id]
                if (loader == null) {
                    val imageLoaderConfig =
                        context.configMap["image_loader_config"] as? ImageLoaderConfig
                    loader = ImageLoaderFactory(
                        loaderEngine = engineFactory.createLoader(
                            imageLoaderConfig,
                            context
                        ),
                        baseContext = context
                    )
                    loaderCache[context.id] = loader
                }
            }
        }
        // Not null here: either the cached factory or the newly built one was assigned above.
        return loader!!
    }
}
