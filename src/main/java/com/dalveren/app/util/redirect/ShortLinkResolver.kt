/*
 * Parses URL strings into OkHttp HttpUrl values on a background pool and hands each result to a
 * callback. Parsed results are cached when a feature toggle allows it. The object also tests
 * whether a Uri matches the ShopeePay short-link pattern for the configured country code.
 */
package com.dalveren.app.util.redirect

import android.net.Uri
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.util.AppConfig
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object ShortLinkResolver {

    /**
     * The map is keyed by the raw URL string and guarded by synchronizing on the map itself,
     * because resolve runs on pool threads.
     */
    internal val resolvedUrlCache = HashMap<String, HttpUrl>()
    @Volatile var cachedUrl: String? = null
    private val cacheExecutor by lazy(ResolverThreadPoolFactory)
    val shortLinkToggle by lazy(ShortLinkToggleProvider)

    @JvmStatic
    fun isShopeePayUrl(uri: Uri?): Boolean {
        // A null uri yields false. Otherwise the pattern needs http or https, an app host with
        // optional .u and test/uat/staging parts, the escaped country code as top-level domain,
        // then /u/.
        return uri?.run {
            Regex(
                "^(?:http://|https://)(app(\\.u)?(\\.(test|uat|staging))?\\.shopeepay\\.${Regex.escape(AppConfig.countryCode)}/u/)"
            ).containsMatchIn(toString())
        } ?: false
    }

    fun resolve(url: String, callback: (HttpUrl) -> Unit) {
        ExecutorProxy.execute(Runnable {
            // A cached entry skips parsing. An unparseable URL is never cached and ends the task
            // without calling the callback.
            val parsedUrl = synchronized(resolvedUrlCache) { resolvedUrlCache[url] } ?: run {
                val resolvedUrl = url.toHttpUrlOrNull()
                if (shortLinkToggle && resolvedUrl != null) {
                    synchronized(resolvedUrlCache) { resolvedUrlCache[url] = resolvedUrl }
                }
                resolvedUrl
            } ?: return@Runnable
            callback(parsedUrl)
        }, cacheExecutor)
    }

    private object ShortLinkToggleProvider : () -> Boolean {
        override fun invoke(): Boolean =
            FeatureToggle2.getToggleValue("android_tracking_short_link_resolution", true)
    }

    private object ResolverThreadPoolFactory : () -> ThreadManager2 {
        override fun invoke(): ThreadManager2 {
            return ThreadManager2.getPool(ThreadManager2.PoolType.CACHE)
        }
    }
}
