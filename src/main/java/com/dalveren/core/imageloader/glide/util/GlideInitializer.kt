/*
 * Builds a Glide instance for one image loader from an optional ImageLoaderConfig: each setting
 * present in the config is applied, otherwise the matching default from GlideManager.setup or
 * GlideManager.InstanceFactory.setup is used. The optional GlideComponent engine is prepared
 * first, is given the chosen disk cache name and the memory cache as its APM listener, and after
 * the build registers its components and may supply the OkHttp loader factory. The built instance
 * is hooked to the application's component callbacks and its registry gains the ModelWrapper
 * loader and the GIF transcoder before it is returned.
 */
package com.dalveren.core.imageloader.glide.util

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.AnimatedImageDrawable
import com.dalveren.core.imageloader.DecodeFormat as ImageDecodeFormat
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.glide.GlideComponent
import com.dalveren.core.imageloader.glide.GlideManager
import com.dalveren.core.imageloader.glide.apms.ApmsMemoryCache
import com.dalveren.core.imageloader.glide.gif.GifDrawableTranscoder
import com.dalveren.core.imageloader.glide.modelloader.DataWrapperLoaderFactory
import com.dalveren.core.imageloader.glide.modelloader.ModelWrapper
import java.io.InputStream
import java.nio.ByteBuffer

object GlideInitializer {
    @JvmStatic
    fun createGlide(
        appContext: Context,
        engine: GlideComponent?,
        config: ImageLoaderConfig?,
        component: BaseContext?
    ): Glide {
        val builder = GlideBuilder()
        // The served GlideBuilder keeps no instance id: the id is only named here.
        val glideId = if (component != null && component.id != null) component.id else "glide_default_id"
        // prepare runs before any setting is read, ahead of the GlideManager.setup calls that also
        // receive the engine.
        engine?.prepare()
        val diskCacheExecutorInfo = config?.diskCacheExecutor
        // A configured disk cache executor is built with its threadCount and name; when the config
        // or that entry is absent, the shared default disk cache executor is used instead.
        if (diskCacheExecutorInfo != null) {
            val prioAndThreadSize = diskCacheExecutorInfo.threadCount
            builder.setDiskCacheExecutor(
                GlideExecutor.newDiskCacheBuilder()
                    .setThreadCount(prioAndThreadSize)
                    .setName(diskCacheExecutorInfo.name)
                    .build()
            )
        }
        if (diskCacheExecutorInfo == null) {
            builder.setDiskCacheExecutor(
                GlideManager.setup(appContext, engine).defaultDiskCacheExecutor
            )
        }
        val sourceExecutorInfo = config?.sourceCacheExecutor
        // The same choice for the source executor: configured thread count and name, else the
        // shared default.
        if (sourceExecutorInfo != null) {
            val prioAndThreadSize = sourceExecutorInfo.threadCount
            builder.setSourceExecutor(
                GlideExecutor.newSourceBuilder()
                    .setThreadCount(prioAndThreadSize)
                    .setName(sourceExecutorInfo.name)
                    .build()
            )
        }

        if (sourceExecutorInfo == null) {
            builder.setSourceExecutor(
                GlideManager.setup(appContext, engine).defaultSourceExecutor
            )
        }
        val diskCacheInfo = config?.diskCacheInfo
        if (diskCacheInfo != null) {
            // With no configured name, the directory is image_manager_disk_cache, suffixed with
            // the component id when a component is given; for a component with id 42 the name is
            // image_manager_disk_cache_42.
            val name = diskCacheInfo.diskCacheName
                ?: if (component == null) {
                    "image_manager_disk_cache"
                } else {
                    "image_manager_disk_cache_" + component.id
                }
            val diskCacheSize = diskCacheInfo.diskCacheSize
            // InternalCacheDiskCacheFactory puts this directory under the app's internal cache
            // dir, limited to diskCacheSize bytes.
            builder.setDiskCache(
                InternalCacheDiskCacheFactory(
                    appContext,
                    name,
                    diskCacheSize
                )
            )
            // The engine is told the same name the cache was created with.
            engine?.setDiskCacheName(name)
        }
        if (diskCacheInfo == null) {
            builder.setDiskCache(
                GlideManager.setup(appContext, engine).diskCache
            )
            if (engine != null) {
                // With no disk cache in this config, the engine gets the name from the global
                // ImageLoaderManager config, else image_manager_disk_cache, never a
                // component-suffixed one.
                val name = ImageLoaderManager.config?.diskCacheInfo?.diskCacheName
                    ?: "image_manager_disk_cache"
                engine.setDiskCacheName(name)
            }
        }
        val memoryInfo = config?.memoryCacheSize
        if (memoryInfo != null) {
            // A configured size produces a new ApmsMemoryCache, which is also the engine's APM
            // listener, so each Glide built with a size owns its memory cache.
            val memorySize = memoryInfo.toLong()
            val apmsMemoryCache =
                ApmsMemoryCache(memorySize, engine)
            engine?.setApmListener(apmsMemoryCache)
            builder.setMemoryCache(apmsMemoryCache)
        }
        if (memoryInfo == null) {
            // Without a size, the shared memory cache from GlideManager.setup is used and
            // registered as the listener.
            val apmsMemoryCache =
                GlideManager.setup(appContext, engine).memoryCache
            engine?.setApmListener(apmsMemoryCache)
            builder.setMemoryCache(apmsMemoryCache)
        }
        val disableFragment = config?.disableGlideFragment
        if (disableFragment != null) {
            // The served Glide has no switch for its request-manager fragment; the setting is kept unused.
            val glideFragmentDisabled = disableFragment
        }
        // The format comes from the config, else the GlideManager default. RequestOptions are
        // created only when a format or a timeout exists; with neither, Glide keeps its own
        // defaults.
        val decodeFormat = config?.decodeFormat
            ?: GlideManager.setup(appContext, engine).decodeFormat
        var defaultRequestOptions: RequestOptions? = null
        if (decodeFormat != null) {
            defaultRequestOptions = RequestOptions()
            when (decodeFormat) {
                // On a freshly made RequestOptions, format and set change the object itself, so
                // their return values need not be kept.
                ImageDecodeFormat.PREFER_RGB_565 -> defaultRequestOptions.format(DecodeFormat.PREFER_RGB_565)
                ImageDecodeFormat.PREFER_ARGB_8888 -> defaultRequestOptions.format(DecodeFormat.PREFER_ARGB_8888)
            }
        }
        // The timeout comes from the config, else the GlideManager default; Glide reads
        // HttpGlideUrlLoader.TIMEOUT as an Int, hence toInt.
        val timeout = config?.networkTimeoutMs ?: GlideManager.setup(appContext, engine).defaultTimeout
        if (timeout != null) {
            if (defaultRequestOptions == null) {
                defaultRequestOptions = RequestOptions()
            }
            defaultRequestOptions.set(HttpGlideUrlLoader.TIMEOUT, timeout.toInt()) // connect/read using the same timout value
        }
        if (defaultRequestOptions != null) {
            builder.setDefaultRequestOptions(defaultRequestOptions)
        }
        // The animation executor, bitmap pool and array pool always come from the shared
        // InstanceFactory setup, whatever the config holds.
        builder.setAnimationExecutor(
            GlideManager.InstanceFactory.setup(appContext, engine).defaultAnimationExecutor
        )
        builder.setBitmapPool(
            GlideManager.InstanceFactory.setup(appContext, engine).bitmapPool
        )
        builder.setArrayPool(
            GlideManager.InstanceFactory.setup(appContext, engine).arrayPool
        )

        // Each loader gets a Glide of its own, as GlideBuilder.build makes it (package-private in the served
        // Glide, so reached by reflection): Glide.init would tear the earlier instance down, and with it the
        // executors its loader and the shared GlideManager defaults still use.
        val glide = GlideBuilder::class.java.getDeclaredMethod("build", Context::class.java)
            .apply { isAccessible = true }.invoke(builder, appContext.applicationContext) as Glide
        // Registered by hand because the instance was built directly rather than through Glide's
        // own initialization; this lets it trim its caches on low-memory signals.
        appContext.applicationContext.registerComponentCallbacks(glide)
        engine?.registerComponents()
        // The client comes from the config, else the InstanceFactory default; with neither, Glide
        // keeps its built-in GlideUrl loader.
        val okHttpClient =
            if (config?.okHttpClient != null) config.okHttpClient else GlideManager.InstanceFactory.setup(appContext, engine).okHttpClient
        if (okHttpClient != null) {
            if (engine != null) {
                // replace removes every registered GlideUrl to InputStream loader and installs
                // this factory, so network loads go through the engine's OkHttp factory. Without
                // an engine, a plain OkHttpUrlLoader is used, on a copy of the client with its
                // HTTP cache removed when the flag below is set.
                glide.registry.replace(GlideUrl::class.java, InputStream::class.java, engine.createOkHttpFactory(okHttpClient))
            } else {
                glide.registry.replace(
                    GlideUrl::class.java, InputStream::class.java,
                    OkHttpUrlLoader.Factory(
                        if (com.chinanetcenter.wcs.android.entity.c.d) okHttpClient.newBuilder().cache(null).build() else okHttpClient
                    )
                )
            }
        }

        // Add modelLoader to bypass any loading process like transcode()
        glide.registry.prepend(ModelWrapper::class.java, ByteBuffer::class.java, DataWrapperLoaderFactory())
        // Adds a transcoder from GifDrawable to AnimatedImageDrawable.
        glide.registry.register(GifDrawable::class.java, AnimatedImageDrawable::class.java, GifDrawableTranscoder())
        // The instance is not installed as the Glide singleton, so the caller has to keep this
        // reference.
        return glide
    }
}
