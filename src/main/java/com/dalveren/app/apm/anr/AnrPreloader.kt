/*
 * Preload jobs grouped by thread-pool type, each gated by its own boolean config. The map is built
 * on the first read of preloadTasks.value; the caller picks a pool's list and passes it to
 * runPreloadTasks, which runs the enabled jobs in list order on the calling thread.
 */
package com.dalveren.app.apm.anr

import android.annotation.SuppressLint
import com.facebook.soloader.SoLoader
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.threadpool.PoolType
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("LongLogTag")
object AnrPreloader {
    /**
     * config is checked right before preload and decides whether it runs.
     */
    data class PreloadTask(
        val config: () -> Boolean,
        val preload: () -> Unit
    )

    val preloadTasks = lazy {
        ConcurrentHashMap(
            mapOf(
                PoolType.IO to listOf(
                    PreloadTask(
                        { AnrConfigHelper.getBooleanConfig("anr_opt_gx_analyze_preinit", true) },
                        {
                            BaseDUExpression.getExpressionParser()
                        }
                    ),
                    PreloadTask(
                        { AnrConfigHelper.getBooleanConfig("anr_opt_yoga_so_preload", true) },
                        {
                            // loadLibrary is still attempted after a failed SoLoader.init, because
                            // only the init is inside try.
                            val application = ShopeeApplication.getInstance()
                            try {
                                SoLoader.init(application, false)
                            } catch (e: Throwable) {
                                Logger2.logError("ShopeeSdkConfigTask", "initSoloader, error", e)
                            }
                            SoLoader.loadLibrary("yoga")
                        }
                    )
                ),
                PoolType.Cache to listOf(
                    PreloadTask(
                        { AnrConfigHelper.getBooleanConfig("anr_opt_preload_apps_flyer_id", true) },
                        {
                            AppsFlyerTracker.appsFlyerUidLazy
                        }
                    )
                )
            )
        )
    }

    /**
     * Because runCatching wraps the whole loop, the first exception from any config or preload
     * check is swallowed and every later task in the list is skipped.
     */
    fun runPreloadTasks(preloadTasks: List<PreloadTask>) {
        runCatching {
            for (preloadTask in preloadTasks) {
                if (preloadTask.config.invoke()) {
                    preloadTask.preload.invoke()
                }
            }
        }
    }
}
