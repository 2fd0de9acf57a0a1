/*
 * Holds the per-activity state for full-load monitoring. This covers the start time, the page id,
 * sampling intervals, the screenshot limit, the decor view bottom and cached stage stats, which
 * FullLoadComputeTask reads and writes. Construction resolves the screenshot limit and then
 * creates a FullLoadCollector attached to the activity. Properties declared below the init block
 * are assigned only after it runs, so onAttach sees them unset. Stage listeners are kept in a
 * copy-on-write list and run by notifyStageViewLoadedAvailable.
 */
package com.dalveren.luban.module.fullload.business.monitor

import android.app.Activity
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.fullload.LoadTimeStage
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.fullload.data.FullLoadInfo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class FullLoadTracker(
        val activity: Activity,
        val fullLoadInfo: FullLoadInfo,
        var startTime: Long,
        presetPageId: String? = null
) {
    @Volatile
    var lastComputeTime = 0L

    /**
     * 页面id
     */
    @get:JvmName("pageIdLazy")
    private val pageId by lazy { presetPageId ?: PageTrackerRegistry.getActiveTracker().pageIdOf(activity) }
    /**
     * The id is resolved on first call and cached afterwards. presetPageId is used when given;
     * otherwise the active page tracker is asked for the activity's id.
     */
    fun getPageId(): String = pageId

    /**
     * Copies the stages recorded so far, so later stages do not change the snapshot.
     */
    fun toLoadTimeStageSnapshot(): LoadTimeStageSnapshot =
            LoadTimeStageSnapshot(getPageId(), ArrayList(fullLoadInfo.loadTimeStages))

    val computeInterval = 50L

    /**
     * 采集周期
     */
    val sampleInterval: Long =
        androidx.appcompat.a_2.v?.periodInterval ?: 200

    /**
     * This and sampleInterval fall back to 0 and 200 when a_2.v is null.
     */
    val detectionDuration = androidx.appcompat.a_2.v?.detectionDuration ?: 0L

    /**
     * 是否记录阶段
     */
    var stagesEnabled = androidx.appcompat.a_2.x(StagesSampleRateSelector).also {
        // The also block runs only at construction, so later assignments to stagesEnabled are not
        // copied into fullLoadInfo.
        fullLoadInfo.stagesEnabled = it
    }

    /**
     * 防止记录键盘隐藏时全屏耗时计算
     */
    @Volatile
    var keyboardTaken = false

    val componentName = activity.componentName.toShortString()

    /**
     * 截屏目标
     */
    val screenShotLimit: Int
    /**
     * Set in init to true exactly when screenShotLimit is not Int.MAX_VALUE. Because it is a var,
     * it can later diverge from the limit.
     */
    var screenShotEnabled: Boolean

    internal val detector: FullLoadCollector

    /**
     * curPageId is looked up fresh, even when presetPageId was given, so it can differ from
     * getPageId(). Example: with a whitelist of {home: 3, ALL: 1}, a sampled-in "home" gets 3 and
     * a sampled-in "cart" gets 1. Either page gets Int.MAX_VALUE when sampled out.
     */
    init {
        // init screen shot switch
        val curPageId = PageTrackerRegistry.getActiveTracker().pageIdOf(activity)
        val screenShotWhiteList =
                androidx.appcompat.a_2.v?.screenShotWhiteList
        // Int.MAX_VALUE doubles as "no screenshots". A page matched only through "ALL" uses the
        // limit configured for "ALL".
        screenShotLimit =
                if (!screenShotWhiteList.isNullOrEmpty() && (
                                curPageId in screenShotWhiteList.keys ||
                                        "ALL" in screenShotWhiteList.keys
                                )
                ) {
                    // Sampling is checked only after the whitelist matched, so an unlisted page
                    // never consults ScreenShotSampleRateSelector.
                    if (androidx.appcompat.a_2.x(ScreenShotSampleRateSelector)) {
                        screenShotWhiteList[curPageId] ?: screenShotWhiteList["ALL"] ?: Int.MAX_VALUE
                    } else {
                        Int.MAX_VALUE
                    }
                } else {
                    LLog.info(
                            "FullLoadConfig",
                            "Page[$curPageId] is not in screenshot whitelist"
                    )
                    Int.MAX_VALUE
                }
        screenShotEnabled = !(screenShotLimit == Int.MAX_VALUE)

        // Kept last in init so that screenShotLimit and screenShotEnabled are already assigned
        // when onAttach runs.
        detector = FullLoadCollector(sampleInterval, this).apply { onAttach(activity) }
    }

    /**
     * Stays 0 until a skipBelow computation stores a frame bottom. While it is 0, the keyboard
     * check in FullLoadComputeTask cannot fire.
     */
    var decorViewBottom = 0

    /**
     * Starts null and is passed to FullLoadAreaRateCalculator on every computation.
     */
    var stageCache: LinkedHashMap<ResourceType, RateStats>? = null

    companion object {
        @JvmField
        val isDebug = AppContext.isDebuggable

        /**
         * Posts a text summary of one stage only when LaunchHelper.debugWindowEnabled. A null
         * uiModule skips the update, and any exception while building or sending is swallowed.
         */
        @JvmStatic
        fun updateDebugStatus(t: LoadTimeStage) {
            runCatching {
                if (LaunchHelper.debugWindowEnabled) {
                    UiModuleHolder.uiModule?.updateStatus(
                        "FullLoad", "" +
                                "Load Time: ${t.loadTime} ms\n" +
                                "Image Load Time: ${t.imageLoadTime} ms\n" +
                                "Full Load: ${t.isFullLoad}\n" +
                                "Full State: ${t.fullState}\n" +
                                "\n" +
                                "All Count: loaded ${t.controlCount}, visible ${t.visibleControlCount}\n" +
                                "Image Count: loaded ${t.imgCount}, visible ${t.imgVisibleCount}\n" +
                                "Text Count: loaded ${t.textCount}, visible ${t.textVisibleCount}\n" +
                                "Video Count: loaded ${t.videoCount}, visible ${t.videoVisibleCount}\n" +
                                "\n" +
                                "All Area Rate: loaded ${t.areaRate}, visible ${t.visibleAreaRate}\n" +
                                "Image Area Rate: loaded ${t.imgAreaRate}, visible ${t.imgVisibleAreaRate}\n" +
                                "Text Area Rate: loaded ${t.textAreaRate}, visible ${t.textVisibleAreaRate}\n" +
                                "Video Area Rate: loaded ${t.videoAreaRate}, visible ${t.videoVisibleAreaRate}"
                    )
                }
            }
        }
    }

    var pendingCount = AtomicInteger(0)

    /**
     * Told when a user action makes the stage views loaded so far available to the report.
     */
    val stageViewLoadedListeners = CopyOnWriteArrayList<Runnable>()

    /**
     * Listeners run on the caller's thread in registration order. The copy-on-write list lets a
     * listener add or remove listeners mid-loop, but an exception from one stops the rest.
     */
    fun notifyStageViewLoadedAvailable() {
        stageViewLoadedListeners.forEach { it.run() }
    }
}
