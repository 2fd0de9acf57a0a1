/*
 * Starts at most one bundle preload per bundle name. Bundles are skipped when preload is switched
 * off, already registered, lacking assets or already backed by a pooled engine. The preloader is
 * registered in preloaderMap before its work runs. The work then runs right away, after a delay on
 * a worker thread, or when the UI thread goes idle, depending on preloadStrategy and whether the
 * launch is a recover scene. Entries stay until remove is called, so a later preload of the same
 * bundle is skipped.
 */
package com.dalveren.leego

import android.content.Context
import android.os.Looper
import com.dalveren.app.dre.container.CallbackRunnable
import com.dalveren.leego.adapter.optlaunch.DRELaunchOpt
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.renderv3.util.DREABConfig
import com.dalveren.leego.tools.ThreadUtils
import java.util.concurrent.ConcurrentHashMap

object PreloadManager {
    const val TAG = "DREBundlePreload"
    private val preloaderMap = ConcurrentHashMap<String, DREPreloader>()
    var enablePreload = true
    var preloadStrategy: Int = 0
    var delayTime: Int = 3 // 延迟预加载时间，单位:秒

    private fun createDREPreloaderIfNeeded(context: Context, bundleName: String): DREPreloader? {
        // A bundle that already has an engine in the pool needs no preloader, and null tells the
        // caller to skip.
        if (DREEnginePool.getExistingDREEngine(bundleName, false) != null) {
            return null
        }
        // The map is checked again under the lock, so two concurrent callers for one bundle create
        // only one preloader and the other gets null.
        synchronized(this) {
            var dreInfo = preloaderMap[bundleName]
            if (dreInfo == null) {
                dreInfo = DREPreloader(context, bundleName)
                preloaderMap[bundleName] = dreInfo
                return dreInfo
            }
        }
        return null
    }

    @JvmStatic
    @Synchronized
    fun remove(bundleName: String) {
        val dreInfo = preloaderMap[bundleName]
        if (dreInfo != null) {
            preloaderMap.remove(bundleName)
        }
    }

    fun preload(bundleName: String) {
        if (!enablePreload){
            log("Bundle Preload Skip: because preload is disabled [$bundleName]")
            return
        }

        //AB实验禁用了预加载
        if (!DREABConfig.enableBundlePreload(bundleName)) {
            log("Bundle Preload Skip: because AB config disabled preload [$bundleName]")
            return
        }
        // Unlocked early check; createDREPreloaderIfNeeded repeats it under the lock.
        if (preloaderMap[bundleName] != null) {
            log("Bundle Preload Skip: because preload already [$bundleName]")
            return
        }
        // Only the first asset returned for the bundle is preloaded.
        val assets = DREAssetManager.getDREAssets(bundleName).firstOrNull()
        if (assets == null) {
            log("Bundle Preload Skip: because asset is null [$bundleName]")
            return
        }
        val preloader = createDREPreloaderIfNeeded(DynamicRenderingEngineSDK.appContext, bundleName)
        if (preloader == null) {
            log("Bundle Preload Skip: because preloader is null after creation [$bundleName]")
            return
        }

        val preloadRunnable = { preloader.preload(assets) }
        // Recover scenes ignore preloadStrategy and run the preload on the calling thread.
        if (DRELaunchOpt.isRecoverScene()) {
            log("Bundle Preload Start: because isRecoverScene")
            preloadRunnable()
        } else if (preloadStrategy == 1) { // 延迟
            log("Bundle Preload Start: strategy=${preloadStrategy}, preload start after delay: ${delayTime} seconds [$bundleName]")
            // delayTime is in seconds, so the default of 3 becomes a 3000 ms delay before the
            // worker runs the task.
            ThreadUtils.runOnWorkerThread({ runTask(preloadRunnable) }, delayTime * 1000L)
        } else if (preloadStrategy == 2) { // 空闲时机
            log("Bundle Preload Start: strategy=${preloadStrategy}, preload start when UI thread is idle [$bundleName]")
            // Posted to the UI thread so that Looper.myQueue in scheduleOnIdle returns the main
            // thread's queue.
            ThreadUtils.runOnUiThread {
                scheduleOnIdle(preloadRunnable)
            }
        } else if (preloadStrategy == 3) {
            // Strategy 3 still leaves the preloader registered, so later preload calls for this
            // bundle stop at the already-preloaded check.
            log("Bundle Preload Skip: strategy=${preloadStrategy} [${bundleName}]")
        } else {
            log("Bundle Preload Start: preload start immediately [$bundleName]")
            // Strategy values other than 1, 2 and 3 run the preload at once on the calling thread.
            preloadRunnable()
        }
    }

    fun preloadSDPTemplateIfNeeded() {
        // 首页已开启SDP Template预取时跳过
        if (enablePrefetchSDPTemplateInHome()) {
            return
        }
        // Only the preloader registered for "searchModule" is asked to prefetch; without one,
        // nothing happens.
        val preloader = preloaderMap["searchModule"] ?: return
        preloader.prefetchSDPTemplate()
    }

    private fun scheduleOnIdle(preloadRunnable: () -> Unit) {
        Looper.myQueue().addIdleHandler {
            submitPreload(preloadRunnable)
        }
    }

    private fun submitPreload(preloadRunnable: () -> Unit): Boolean {
        ThreadUtils.runOnWorkerThread(CallbackRunnable(1, preloadRunnable))
        // Returning false removes the idle handler after its first run, so the preload is
        // submitted only once.
        return false
    }

    private fun runTask(preloadRunnable: () -> Unit) {
        preloadRunnable.invoke()
    }

    @JvmStatic
    fun runPreloadTask(preloadRunnable: () -> Unit) {
        preloadRunnable.invoke()
    }

    /**
     * SDP Template 预下载可配置关闭
     */
    fun enablePrefetchSDPTemplateInHome() = DREABConfig.bundlePreloadConfig.prefetchSDPTemplate

    fun log(message: String) {
    }
}
