package com.dalveren.app.apm.image.glide

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.Option
import com.chinanetcenter.wcs.android.entity.c
import com.dalveren.core.imageloader.ExtraInfo
import com.dalveren.core.imageloader.glide.GlideComponent
import com.dalveren.core.imageloader.glide.apms.ApmsMemoryCache
import com.dalveren.glide.monitor.MonitorKeys
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.common.utils.context.AppContext
import okhttp3.OkHttpClient
import java.io.File

/**
 * enabled is only read when building the OkHttp factory.
 */
class GlideApmConfig(val enabled: Boolean) :
    GlideComponent {
    fun init() {
    }

    override fun getUrlLoader(): Option<String> {
        return MonitorKeys.sourceUrlKey
    }

    override fun getDataLoader(): Option<String> {
        return ImageModuleApi.GLIDE_URL
    }

    override fun getImageKeyLoader(): Option<ExtraInfo> {
        return MonitorKeys.extraInfoKey
    }

    fun setCacheFolder(folderName: String) {
        // This is a no-op while the app context is not yet available.
        val cacheDir = AppContext.context?.cacheDir
        if (cacheDir != null) {
            File(cacheDir, folderName)
        }
    }

    /** The disk cache folder Glide was built with for this component is its cache folder. */
    override fun setDiskCacheName(name: String) {
        setCacheFolder(name)
    }

    override fun setApmListener(apmListener: ApmsMemoryCache?) {
        // A null listener leaves the previously assigned one in place rather than clearing it.
        if (apmListener == null) {
            return
        }
        c.e_3 = apmListener
    }

    override fun remove() {
    }

    // Cache puts need no teardown here, as removals above.
    override fun dispose() {
    }

    // Sent on every image request of the factories created after it is set.
    @Volatile
    private var userAgent: String? = null

    override fun setUserAgent(userAgent: String) {
        this.userAgent = userAgent
    }

    override fun clearCache() {
    }

    override fun prepare() {
    }

    override fun createOkHttpFactory(client: OkHttpClient): OkHttpUrlLoader.Factory {
        // The enabled flag from the constructor is passed through unchanged to every factory
        // created here: it turns the OkHttp cache off for image requests.
        val builder = client.newBuilder()
        if (enabled) {
            builder.cache(null)
        }
        val agent = userAgent
        if (agent != null) {
            builder.addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build()) }
        }
        return OkHttpUrlLoader.Factory(builder.build())
    }
}
