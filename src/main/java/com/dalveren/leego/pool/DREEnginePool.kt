/*
 * Process-wide registry that creates, shares, counts and destroys DREEngine instances keyed by
 * bundle name. Regular engines live in an LruCache of DREEngineCacheModel entries. The get methods
 * raise their retain counts and stopJSCContext lowers them. Code-push engines live in a separate
 * map and run their tasks on the UI thread. Asset-manager callbacks registered at init drop idle
 * engines whose bundle has a new or rolled-back version and start preloading. Trim-memory
 * callbacks destroy idle engines and force JS garbage collection. Changes to the cache are made
 * under the object's own lock, while bulk passes iterate over snapshots.
 */
package com.dalveren.leego.pool

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.util.LruCache
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.PreloadManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.track.DRELaunchTrack
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.packagemanager.AssetUpdateListener
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.renderv3.util.DREABConfig
import com.dalveren.leego.tools.ThreadUtils
import java.util.concurrent.ConcurrentHashMap

object DREEnginePool {

    const val TAG = "DRE-ENGINE-EnginePool"

    /**
     * Without a sizeOf override, each entry counts as one, so at most five engines are kept and a
     * put beyond that evicts the least recently used entry.
     */
    private val enginePool: LruCache<String, DREEngineCacheModel> = LruCache<String, DREEngineCacheModel>(5)
    private val codePushPool = mutableMapOf<String, DREEngine>()

    //Collect all of the bundles that have been loaded
    private val loadBundles = ConcurrentHashMap<String, DREBundleInfo>()

    var enablePreload: Boolean = true

    fun registerAppLifecycle(context: Context) {
        context.registerComponentCallbacks(object : ComponentCallbacks2 {
            override fun onConfigurationChanged(newConfig: Configuration) {

            }

            override fun onLowMemory() {

            }

            /**
             * 内存紧张或进程即将被回收时，清理缓存的引擎并执行 gc
             */
            @SuppressLint("SwitchIntDef", "LongLogTag")
            override fun onTrimMemory(level: Int) {
                // Only the two most severe trim levels act. Idle engines are destroyed first, so
                // gcEngines then collects only the engines still in use.
                if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    clearCachedEngines()
                    gcEngines()
                }
            }
        })
    }

    private fun addEngineCacheModel(bundleName: String, model: DREEngineCacheModel) {
        enginePool.put(bundleName, model)
        // Fires when the pool goes from empty to one entry. A put that replaces a key, or that
        // evicts while the pool is full, leaves the size unchanged and does not fire it.
        if (enginePool.size() == 1) {
            DREAdapter.enginePoolCallback?.onHasAnEntry()
        }
    }

    private fun removeEngineCacheModel(bundleName: String): DREEngineCacheModel? {
        val model = enginePool.remove(bundleName)
        // Fires after any removal that leaves the pool empty, including removing an absent name
        // from an already empty pool.
        if (enginePool.size() == 0) {
            DREAdapter.enginePoolCallback?.onEmpty()
        }
        return model
    }


    /**
     * A Kotlin object runs its init on first access, so asset events reach the pool only after
     * something has touched DREEnginePool.
     */
    init {
        val updateListener = object : AssetUpdateListener {
            override fun onAssetProcessStart(asset: DREAsset) {
                if (DREABConfig.bundlePreloadConfig.jsLoadAhead) {
                    // 如果处于JS load ahead模式，则在JS包下载前就执行
                    HMLog.d(TAG,"onAssetProcessStart for ${asset?.moduleName}")
                    PreloadManager.preload(asset.moduleName)
                }
            }

            override fun onAssetUpdateSuccess(
                asset: DREAsset,
                updateSuccessParam: AssetUpdateListener.UpdateSuccessParam
            ) {
                HMLog.d(TAG,"onAssetUpdateSuccess for ${asset?.moduleName}")
                onBundleUpdate(asset)
            }

            override fun onRollbackListReady() {
                doReleaseRollbackEngine()
            }
        }

        DREAssetManager.addAssetUpdateListener(updateListener)
    }

    private fun doReleaseRollbackEngine() {
        // Iterates a snapshot so releaseEngine can remove entries during the loop. Engines still
        // held are skipped; their own release rechecks rollback when the count reaches zero.
        val engines = enginePool.snapshot()
        engines.forEach {
            if (it.value.retainCount == 0) {
                val currentBundleInfo = it.value.dreEngine.bundleInfo
                val bundleName = currentBundleInfo.bundleName
                val version = currentBundleInfo.versionCode
                if (DREAssetManager.isRollback(bundleName, version) && it.value.retainCount == 0) {
                    releaseEngine(bundleName)
                }
            }
        }
    }

    /**
     * The sweep checks every idle pooled engine against hasNewVersion, not only the engine for
     * asset. Preload for asset.moduleName then runs whether or not anything was released.
     */
    private fun onBundleUpdate(asset: DREAsset) {
        val engines = enginePool.snapshot()
        engines.forEach {
            if (it.value.retainCount == 0) {
                val currentBundleInfo = it.value.dreEngine.bundleInfo
                val bundleName = currentBundleInfo.bundleName
                val version = currentBundleInfo.versionCode
                if (it.value.retainCount == 0 && DREAssetManager.hasNewVersion(
                        bundleName,
                        version
                    )
                ) {
                    releaseEngine(bundleName)
                }
            }
        }
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("onBundleUpdate preload ${asset.assetInfo}", null)
        PreloadManager.preload(asset.moduleName)
    }

    @SuppressLint("LongLogTag")
    fun getOrCreateDREEngine(bundleInfo: DREBundleInfo, retain: Boolean): DREEngine {
        synchronized(this) {
            // On a hit, the pooled engine is returned. On a miss, a DREEngine is built, pooled
            // with count 0 and recorded in loadBundles. With retain true the count goes up by one
            // in both cases, so two retaining calls for one bundle give one engine with count 2.
            var bundleEngineWrap = enginePool[bundleInfo.bundleName]
            if (bundleEngineWrap == null) {
                DRELaunchTrack.addTrackBegin("createDREEngine${bundleInfo.bundleName}")
                val dreEngine = DREEngine(bundleInfo)

                bundleEngineWrap = DREEngineCacheModel(dreEngine, bundleInfo.bundleName)
                addEngineCacheModel(bundleInfo.bundleName, bundleEngineWrap)
                loadBundles[bundleInfo.bundleName] = bundleInfo
                DRELaunchTrack.addTrackEnd("createDREEngine${bundleInfo.bundleName}")
            }
            if (retain) {
                bundleEngineWrap.retain()
            }
            val dreEngine = bundleEngineWrap.dreEngine
            return dreEngine
        }
    }

    fun getExistingDREEngine(bundleName: String, retain: Boolean): DREEngine? {
        synchronized(this) {
            val cache = enginePool[bundleName]
            if (retain && cache != null) {
                cache.retain()
            }
            return cache?.dreEngine
        }
    }

    @Synchronized
    fun getCodePushDREEngine(bundleInfo: DREBundleInfo): DREEngine {
        // The first call per bundle name creates the engine; later calls return the same instance
        // until releaseCodePushDREEngine removes it.
        var dreEngine = codePushPool[bundleInfo.bundleName]
        if (dreEngine == null) {
            // 代码推送引擎的任务在 UI 线程执行
            dreEngine = DREEngine({ runnable -> ThreadUtils.runOnUiThread(runnable) }, bundleInfo)
            codePushPool[bundleInfo.bundleName] = dreEngine
        }
        return dreEngine
    }

    @Synchronized
    fun releaseCodePushDREEngine(bundleInfo: DREBundleInfo) {
        val dreEngine = codePushPool.remove(bundleInfo.bundleName)
        dreEngine?.releaseEngine()
    }

    @SuppressLint("LongLogTag")
    fun releaseEngine(bundleName: String, engine: DREEngine? = null) {
        // The lock covers only the identity check and the removal; destroying the engine and
        // notifying the callback happen outside it. With engine null, the entry is removed
        // whatever its retain count.
        val model = synchronized(this) {
            if (engine != null) {
                val cachedEngine = enginePool.get(bundleName)?.dreEngine
                // When engine is given, the entry is removed only if it is the instance pooled
                // right now, so a stale reference does not destroy a newer engine stored under the
                // same name.
                if (engine != cachedEngine) {
                    // Because synchronized is inline, this returns from releaseEngine itself,
                    // skipping both removal and teardown.
                    return
                }
            }
            removeEngineCacheModel(bundleName)
        }
        model?.let {
            val dreEngine = it.dreEngine
            val bundleInfo = dreEngine.bundleInfo
            dreEngine.releaseEngine()
            DREAdapter.enginePoolCallback?.onEngineDestory(
                bundleInfo.bundleName,
                bundleInfo.versionCode
            )
            // Runs only when an entry was actually removed, keeping loadBundles in step with the
            // pool.
            loadBundles.remove(bundleName)
        }
    }

    /**
     * 仅仅是容器逻辑操作，包括计数更新、可能的版本更新触发的回收。此方法对计数减1操作需要和查询、更新计数的逻辑是原子的。
     * 因此这里加锁。
     */
    @Synchronized
    fun stopJSCContext(bundleName: String) {
        // A name not in the pool is ignored. release() may call releaseEngine, which takes the
        // same lock again on this thread; JVM monitors are reentrant, so it does not block.
        val model = enginePool[bundleName]
        model?.apply {
            release()
        }
    }

    /**
     * Maximum 5 engines cached at the same time
     */
    fun getEngineCount(): Int {
        return enginePool.size()
    }

    fun getLoadedBundleInfo(): Map<String, DREBundleInfo> {
        // Returns the live concurrent map rather than a copy, so callers see later additions and
        // removals.
        return loadBundles
    }

    fun clearCachedEngines() {
        // The snapshot is taken outside the lock, but each count check and release happens under
        // it, so a retain cannot come between them. Passing the engine makes releaseEngine skip
        // entries replaced since the snapshot.
        val all = enginePool.snapshot().values
        for (cache in all) {
            synchronized(this) {
                if (cache.retainCount == 0) {
                    val bundleName = cache.bundleName
                    releaseEngine(bundleName, cache.dreEngine)
                }
            }
        }
    }

    /**
     * Posts one task per pooled engine to that engine's jsExecutor, whatever its retain count. The
     * heap dump is written only when DebugUtil.shouldDumpJsMem() returns true.
     */
    fun gcEngines() {
        val all = enginePool.snapshot().values
        for (cache in all) {
            val dreEngine = cache.dreEngine
            val jscContextId = dreEngine.jSContextId
            HMLog.i(TAG, "start gc $jscContextId  ")
            ExecutorProxy.executeOn(Runnable {
                JavaScriptRuntime.forceGc(jscContextId)
                if (DebugUtil.shouldDumpJsMem()) {
                    JavaScriptRuntime.dumpMemory(
                        jscContextId,
                        "${DynamicRenderingEngineSDK.appContext.externalCacheDir!!.absolutePath}/${System.currentTimeMillis()}engine.heapsnapshot"
                    )
                }
            }, dreEngine.jsExecutor)
        }
    }

    fun getAsset(moduleName: String): DREAsset? {
        // Matches the key exactly against the bundle name and returns null when that module has no
        // pooled engine.
        val all = enginePool.snapshot()
        for ((key, value) in all) {
            if (key == moduleName) {
                return value.dreEngine.bundleInfo.dreAsset
            }
        }
        return null
    }

    fun getEngineCacheModelRetainCount(bundleName: String): Int {
        // Returns 0 both for an idle pooled engine and for a bundle that is not in the pool.
        return enginePool.get(bundleName)?.retainCount ?: 0
    }

}
