/*
 * Configures and starts the image loading stack at startup. It applies the disk cache size and
 * ImageRescaleInterceptor through setConfig, attaches the Glide monitoring listeners, resolves the
 * Luban module APIs and then initializes ImageLoaderManager with a Glide factory. setConfig runs
 * before initialize, so the loader is built with the custom cache size and cache key interceptor.
 * The okhttp cache toggle is read once and passed both to a static flag and to GlideApmConfig,
 * which keeps the two in agreement. Engine warm-up sits behind its own feature toggle.
 */
package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.image.glide.GlideApmConfig
import com.dalveren.app.apm.image.glide.GlideHelper
import com.dalveren.app.apm.image.glide.listener.GlideLoadFailListener
import com.dalveren.app.ui.home.native_home.ImageLoaderHolder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.imagerescale.ImageTrackingRecorder
import com.dalveren.core.imageloader.DiskCacheInfo
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.ImageLoaderConfig
import com.dalveren.core.imageloader.glide.GlideImageLoader
import com.dalveren.core.imageloader.glide.GlideImageLoaderFactory
import com.dalveren.glide.monitor.GlideMonitor
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

class ImageLoaderInitTask(application: ShopeeApplication) : BaseConfigTask("ShopeeImageLoaderTaskV2", true, application) {
    override fun execute(processName: String) {
        val glideDiskCacheSizeInBytes = app.userComponent.settingConfigStore.glideImageDiskCacheSize
        val isOkHttpCacheDisabled: Boolean = FeatureToggle2.getToggleValue("android_image_loader_disable_okhttp_cache", false)
        com.chinanetcenter.wcs.android.entity.c.d = isOkHttpCacheDisabled

        ImageLoaderManager.setConfig(ImageLoaderConfig.Builder().apply {
        diskCacheInfo = DiskCacheInfo(diskCacheSize = glideDiskCacheSizeInBytes)
        interceptor = ImageRescaleInterceptor() }
        .build())

        // init glide apm monitor
        com.bumptech.glide.q.a_2.a.a = GlideMonitor.requestListener
        val loadFailListener = GlideLoadFailListener()
        // The fail listener is stored keyed by its own class.
        GlideMonitor.pendingResponses[GlideLoadFailListener::class.java] = loadFailListener
        val imageLoaderManager: GlideHelper = LuBanMgr.glideHelper.value
        // Both results are discarded. The calls only check that each API can be resolved, and in a
        // debuggable build they throw if it cannot.
        getModuleApi<ImageModuleApi>()
        getModuleApi<NetworkModuleApi>()
        ImageLoaderManager.initialize(GlideImageLoaderFactory(app, GlideApmConfig(isOkHttpCacheDisabled)))
        ImageLoaderManager.appCompatHelper = androidx.appcompat.widget.ImageLoaderErrorLogger()

        BadgeNode.getInstance(ShopeeApplication.get())

        // Warm-up applies only when the holder's engine is a GlideImageLoader; for any other
        // engine the as? cast yields null and warmUp is skipped.
        if (FeatureToggle2.getToggleValue("android_enable_preload_glide_engine", true)) {
            (ImageLoaderHolder.imageLoader.loaderEngine as? GlideImageLoader)?.warmUp()
        }

        // image rescale tracking recorder
        com.bumptech.glide.q.a_2.a.b = ImageTrackingRecorder
    }

    // Looks up a Luban module api through Spear, falling back to the registered providers
    private inline fun <reified T : Any> getModuleApi(): T? {
        var api: Any? = null
        // Any error from SpearRegistry.get is swallowed, so a failed lookup falls through to the
        // factory path below.
        try {
            api = SpearRegistry.get(T::class.java)
        } catch (e: Throwable) {
        }
        if (api == null) {
            // A debuggable build fails loudly when neither Spear nor a factory yields the API. A
            // release build swallows factory errors and returns null instead.
            if (AppContext.isDebuggable) {
                val provider = SpearRegistry.FACTORIES[T::class.java]
                // as? T turns a factory result of the wrong type into null, which in this branch
                // then raises the exception below.
                api = provider?.invoke() as? T
                if (api == null) {
                    throw RuntimeException("get " + T::class.java.simpleName +
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
                }
            } else {
                try {
                    val provider = SpearRegistry.FACTORIES[T::class.java]
                    api = provider?.invoke() as? T
                } catch (e: Throwable) {
                }
            }
        }
        // The result can be null only in non-debuggable builds, so callers must handle a missing
        // API.
        return api as T?
    }
}
