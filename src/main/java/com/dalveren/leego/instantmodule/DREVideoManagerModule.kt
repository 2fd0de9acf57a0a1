/*
 * Passes video prefetch settings from script to the DownloadStrategyManager singleton. The
 * settings are a list of videos to prefetch, an A/B grouping value per scene, and a
 * PrefetchConfigInfo per scene built from a map with defaults. Every entry point posts its work to
 * ThreadManager's IO pool and returns at once, so a call is not finished when it returns. Scene
 * codes arrive as Double and are truncated to Int before use as keys.
 */
package com.dalveren.leego.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.instantmodule.DREVideoManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.HMGsonUtil
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.dalveren.sz.mmsplayer.strategy.DownloadStrategyManager
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel

@InstantModuleComponent(DREVideoManagerModule.MODULE_NAME)
class DREVideoManagerModule(context: InstantModuleContext) : DREVideoManagerSpec(context) {

    /**
     * Turns each item into an MMSPrefetchVideoModel by a Gson round trip: the item is serialised
     * to JSON, then that JSON is parsed into the model class. Field names in the map must
     * therefore match the model's JSON names.
     */
    override fun addPrefetchVideoList(array: DREArray?) {
        ThreadManager.runOnIOPoolThread {
            val videoList = mutableListOf<MMSPrefetchVideoModel>()
            array?.forEach { item ->
                if (item is DREMap) {
                    val mmsDataKey = "mmsData"
                    item.containsKey(mmsDataKey)
                    // The entry is removed whatever its type, so a "mmsData" that is not a DREMap
                    // is dropped from the JSON; a map is moved to "mmsDataObj" in the caller's own
                    // DREMap.
                    val mmsData = item.remove(mmsDataKey)
                    if (mmsData is DREMap) {
                        item.putMap("mmsDataObj", mmsData)
                    }
                }
                val json = HMGsonUtil.gson().toJson(item)
                json?.let {
                    val video: MMSPrefetchVideoModel =
                        HMGsonUtil.gson().fromJson(json, MMSPrefetchVideoModel::class.java)
                    videoList.add(video)
                }
            }
            // A null or empty array leaves the current prefetch list in place rather than
            // replacing it with nothing.
            if (videoList.size > 0) {
                DownloadStrategyManager.getInstance()
                    .replacePrefetchVideos(videoList.toTypedArray())
            }
        }
    }

    /**
     * Both values are truncated toward zero, so sceneCode 2.9 and grouping value 1.0 store
     * grouping 1 under scene 2.
     */
    override fun setPrefetchABTestGroupingValue(sceneCode: Double, abTestGroupingValue: Double) {
        ThreadManager.runOnIOPoolThread {
            val sceneCodeInt = sceneCode.toInt()
            abTestGroupingValue.toInt().apply {
                DownloadStrategyManager.getInstance().putSceneCode(sceneCodeInt, this)
            }
        }
    }

    /**
     * Each key is read only when present, and a numeric value outside its allowed range falls back
     * to the same default as a missing key; for example, maxCacheTaskCount of 0 or -3 becomes 5,
     * while 8 stays 8.
     */
    override fun setPrefetchStrategyInfo(strategy: DREMap?, sceneCode: Double) {
        ThreadManager.runOnIOPoolThread {
            if (strategy == null) {
                return@runOnIOPoolThread
            }
            val sceneCodeInt = sceneCode.toInt()
            // The three task counts must be positive; their defaults are 5 total, 2 concurrent
            // cache and 1 concurrent prepare.
            val maxCacheTaskCount: Int = if (strategy.containsKey("maxCacheTaskCount")) {
                strategy.getInt("maxCacheTaskCount").takeIf { it > 0 } ?: 5
            } else 5
            val maxConcurrentCacheTaskCount: Int = if (strategy.containsKey("maxConcurrentCacheTaskCount")) {
                strategy.getInt("maxConcurrentCacheTaskCount").takeIf { it > 0 } ?: 2
            } else 2
            val maxConcurrentPrepareTaskCount: Int = if (strategy.containsKey("maxConcurrentPrepareTaskCount")) {
                strategy.getInt("maxConcurrentPrepareTaskCount").takeIf { it > 0 } ?: 1
            } else 1
            val shouldPausePrepareWhenPlayStart: Boolean = if (strategy.containsKey("shouldPausePrepareWhenPlayStart")) {
                strategy.getBoolean("shouldPausePrepareWhenPlayStart")
            } else false
            val shouldPauseCacheWhenPlayStart: Boolean = if (strategy.containsKey("shouldPauseCacheWhenPlayStart")) {
                strategy.getBoolean("shouldPauseCacheWhenPlayStart")
            } else false
            // The three "...ToStart..." durations accept 0 because they are checked with >= 0,
            // while every later duration and size needs a value above 0; so 0 for
            // loadDurationForPlayToStartCache stays 0, but 0 for loadDurationForPrepareToPause
            // becomes 5000.
            val loadDurationForPlayToStartPrepare: Long = if (strategy.containsKey("loadDurationForPlayToStartPrepare")) {
                strategy.getLong("loadDurationForPlayToStartPrepare").takeIf { it >= 0 } ?: 0L
            } else 0L
            val loadDurationForPlayToStartCache: Long = if (strategy.containsKey("loadDurationForPlayToStartCache")) {
                strategy.getLong("loadDurationForPlayToStartCache").takeIf { it >= 0 } ?: 5000L
            } else 5000L
            val loadDurationForPrepareToStartCache: Long = if (strategy.containsKey("loadDurationForPrepareToStartCache")) {
                strategy.getLong("loadDurationForPrepareToStartCache").takeIf { it >= 0 } ?: 5000L
            } else 5000L
            val loadDurationForPrepareToPause: Long = if (strategy.containsKey("loadDurationForPrepareToPause")) {
                strategy.getLong("loadDurationForPrepareToPause").takeIf { it > 0 } ?: 5000L
            } else 5000L
            val loadDurationForCacheToPause: Long = if (strategy.containsKey("loadDurationForCacheToPause")) {
                strategy.getLong("loadDurationForCacheToPause").takeIf { it > 0 } ?: 5000L
            } else 5000L
            val loadSizeForCacheToPause: Long = if (strategy.containsKey("loadSizeForCacheToPause")) {
                strategy.getLong("loadSizeForCacheToPause").takeIf { it > 0 } ?: 400000L
            } else 400000L
            // This flag defaults to true when absent, unlike the two pause flags above, which
            // default to false.
            val shouldPauseSuspendWhenWhenSwipeOff: Boolean = if (strategy.containsKey("shouldPauseSuspendWhenWhenSwipeOff")) {
                strategy.getBoolean("shouldPauseSuspendWhenWhenSwipeOff")
            } else true
            val appendDurationForPrepare: Long = if (strategy.containsKey("appendDurationForPrepare")) {
                strategy.getLong("appendDurationForPrepare").takeIf { it > 0 } ?: 5000L
            } else 5000L
            val appendSizeForCache: Long = if (strategy.containsKey("appendSizeForCache")) {
                strategy.getLong("appendSizeForCache").takeIf { it > 0 } ?: 400000L
            } else 400000L
            val appendDurationForCache: Long = if (strategy.containsKey("appendDurationForCache")) {
                strategy.getLong("appendDurationForCache").takeIf { it > 0 } ?: 5000L
            } else 5000L
            val maxLoadDurationForPrepare: Long = if (strategy.containsKey("maxLoadDurationForPrepare")) {
                strategy.getLong("maxLoadDurationForPrepare").takeIf { it > 0 } ?: 10000L
            } else 10000L
            val maxLoadDurationForCache: Long = if (strategy.containsKey("maxLoadDurationForCache")) {
                strategy.getLong("maxLoadDurationForCache").takeIf { it > 0 } ?: 10000L
            } else 10000L
            val maxLoadSizeForCache: Long = if (strategy.containsKey("maxLoadSizeForCache")) {
                strategy.getLong("maxLoadSizeForCache").takeIf { it > 0 } ?: 800000L
            } else 800000L
            // Arguments are positional and must match PrefetchConfigInfo's constructor order:
            // maxCacheTaskCount is read first but passed second to last, followed by null.
            PrefetchConfigInfo(
                maxConcurrentCacheTaskCount,
                maxConcurrentPrepareTaskCount,
                shouldPausePrepareWhenPlayStart,
                shouldPauseCacheWhenPlayStart,
                loadDurationForPlayToStartPrepare,
                loadDurationForPlayToStartCache,
                loadDurationForPrepareToStartCache,
                loadDurationForPrepareToPause,
                loadDurationForCacheToPause,
                loadSizeForCacheToPause,
                shouldPauseSuspendWhenWhenSwipeOff,
                appendDurationForPrepare,
                appendSizeForCache,
                appendDurationForCache,
                maxLoadDurationForPrepare,
                maxLoadDurationForCache,
                maxLoadSizeForCache,
                maxCacheTaskCount,
                null
            ).apply {
                // Set after construction, then the finished config is put into sceneConfigs under
                // the truncated scene code.
                loadDurationForPlayToStop = 0L
                scenes = null
                DownloadStrategyManager.getInstance().sceneConfigs.put(sceneCodeInt, this)
            }
        }
    }

    companion object {
        const val MODULE_NAME = "DREVideoManager"

        /**
         * The posted step of addPrefetchVideoList, run on the IO pool: each item becomes an
         * MMSPrefetchVideoModel (a DREMap "mmsData" moved to "mmsDataObj" first) and a non-empty
         * list replaces the prefetch videos.
         */
        @JvmStatic
        fun enqueuePrefetchVideos(array: DREArray?) {
            val videoList = mutableListOf<MMSPrefetchVideoModel>()
            array?.forEach { item ->
                if (item is DREMap) {
                    // Unlike the inline loop in addPrefetchVideoList, this has no containsKey call
                    // before the remove, and the result is the same.
                    val mmsData = item.remove("mmsData")
                    if (mmsData is DREMap) {
                        item.putMap("mmsDataObj", mmsData)
                    }
                }
                val json = HMGsonUtil.gson().toJson(item)
                json?.let {
                    videoList.add(HMGsonUtil.gson().fromJson(json, MMSPrefetchVideoModel::class.java))
                }
            }
            // As in addPrefetchVideoList, nothing is replaced when no item produced a model.
            if (videoList.size > 0) {
                DownloadStrategyManager.getInstance().replacePrefetchVideos(videoList.toTypedArray())
            }
        }
    }
}
