/*
 * Binds a page container to a JS engine and handles the impression bookkeeping for that page
 * across its lifecycle. On construction it times engine creation, borrows an engine from the pool
 * when none was passed in, registers itself as the engine's current context, and then calls
 * onCreate. Two flags separate the app going to the background from ordinary page navigation. A
 * stop caused by backgrounding keeps impression state, while any other stop posts a task that
 * marks the page invisible and resets the duplicate filters. Both flags depend on the app
 * callbacks arriving before the matching onStop and onResume.
 */
package com.dalveren.leego.context.jsc

import android.os.Handler
import android.os.Looper
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.interceptor.DuplicateImpressionInterceptor
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.packagemanager.util.getBundleInfo
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.render.style.DRELayout

class JSCDREContext(container: DRELayout, contextKey: String?, dreAsset: DREAsset, engine: DREEngine?) : DREContext(container, dreAsset, engine) {
    /**
     * Set by onAppInBackground and cleared by the next onStop, so that stop leaves impression
     * state alone.
     */
    var comeToBackGround = false
    /**
     * Set by onAppInForeground and cleared by the next onResume, so that resume does not report
     * visibility again.
     */
    var fromBackGround = false
    var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Clears seenIds on every DuplicateImpressionInterceptor held by this manager and by its
     * direct sub managers, so impressions are reported again the next time the page is shown.
     */
    private val clearImpressionRunnable = Runnable {
        if (impressionManager != null) {
            impressionManager!!.onPageVisibilityChange(false)
        }
        // 特殊处理 清除设置的interceptor的seenIds
        if (impressionManager != null) {
            val childInterceptorList: MutableList<DuplicateImpressionInterceptor> = ArrayList()
            impressionManager!!.subImpressionManagers.forEach { subManager: ImpressionManager? ->
                val interceptorList: MutableList<DuplicateImpressionInterceptor> = ArrayList()
                subManager!!.interceptorList.forEach { interceptor ->
                    if (interceptor is DuplicateImpressionInterceptor) {
                        interceptorList.add(interceptor)
                    }
                }
                childInterceptorList.addAll(interceptorList)
            }
            val selfInterceptorList: MutableList<DuplicateImpressionInterceptor> = ArrayList()
            impressionManager!!.interceptorList.forEach { interceptor ->
                if (interceptor is DuplicateImpressionInterceptor) {
                    selfInterceptorList.add(interceptor)
                }
            }
            childInterceptorList.addAll(selfInterceptorList)
            for (i in childInterceptorList.indices) {
                childInterceptorList[i].seenIds.clear()
            }
        }
    }

    override fun onAppInBackground() {
        super.onAppInBackground()
        comeToBackGround = true
        // A clear that is still pending when the app goes to the background is cancelled, which
        // keeps the impressions the page has already seen.
        handler.removeCallbacks(clearImpressionRunnable)
    }

    override fun onAppInForeground() {
        super.onAppInForeground()
        fromBackGround = true
    }

    init {
        DRETrackRecord.start(container.context, "createDREEngine", dreAsset.version)
        // When no engine is supplied, one is taken from the pool for this asset's bundle.
        if (mEngine == null) {
            mEngine = DREEnginePool.getOrCreateDREEngine(getBundleInfo(dreAsset), true)
        }
        // Points the engine's context manager at this context; onResume repeats this step so the
        // engine targets whichever page is in front.
        mEngine!!.dreContextManager.setCurDREContext(this)
        DRETrackRecord.end(container.context, "createDREEngine", dreAsset.version)
        onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pooled JS context for this module as well as destroying the impression
        // manager.
        DREEnginePool.stopJSCContext(dreAsset.moduleName)
        if (impressionManager != null) {
            impressionManager!!.onDestroy()
        }
    }

    override fun onResume() {
        super.onResume()
        mEngine!!.dreContextManager.setCurDREContext(this)
        // After a return from the background, the page's visibility was never turned off, so it is
        // not reported again.
        if (!fromBackGround) {
            if (impressionManager != null) {
                impressionManager!!.onPageVisibilityChange(true)
            }
        }
        fromBackGround = false
    }

    override fun onStop() {
        super.onStop()
        // The flag is consumed here, so only the first stop after backgrounding is skipped.
        if (comeToBackGround) {
            comeToBackGround = false
            return
        }
        if (impressionManager != null) {
            // The clear runs on the main looper as a posted task rather than directly.
            handler.post(clearImpressionRunnable)
        }
    }
}
