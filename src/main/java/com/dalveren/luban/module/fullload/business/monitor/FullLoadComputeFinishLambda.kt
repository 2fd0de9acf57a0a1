/*
 * Folds the result of one full-load computation into the monitor's fullLoadInfo. A skeleton call
 * records only blank-screen time. Otherwise the per-type statistics are copied into a new
 * LoadTimeStage and compared with the previous stage to choose an area-rate or image-time update
 * reason and a load time. That stage then sets the full-load, first-full-load, last-update and
 * blank-screen times. Stages are appended only when stagesEnabled or debug is on, and a screenshot
 * may be launched once on the IO dispatcher. Finally the new stage replaces loadInfo, and
 * statistics carrying extra data are cached.
 */
package com.dalveren.luban.module.fullload.business.monitor

import com.dalveren.luban.api.fullload.LoadTimeStage
import com.dalveren.luban.api.fullload.UpdateReason
import com.dalveren.luban.api.fullload.ViewLoadState
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch

/**
 * Function object taking the per-type result map, the view load state kept as stage debug info,
 * the full-load state and the skeleton flag. timestamp is the sample time; load times are measured
 * from the tracker's startTime up to it.
 */
class FullLoadComputeFinishLambda(

    private val timestamp: Long,

    private val monitor: FullLoadTracker,

    ) : (
    Map<ResourceType, RateStats>?, // result
    ViewLoadState?,
    Boolean /*fullLoadState*/,
    Boolean /*isSkeleton*/,
) -> Unit {

    override fun invoke(
        result: Map<ResourceType, RateStats>?,
        viewLoadState: ViewLoadState?,
        fullState: Boolean,
        isSkeleton: Boolean,
    ) {
        with(monitor) {
            // Calls that arrive before tracking starts are dropped without being counted.
            if (startTime <= 0) {
                if (LLog.enabled) LLog.verbose("FullLoadMonitor", "onFullLoadComputeFinish, startTime is 0")
                return
            }
            // Counted for every call past the start check, including calls dropped just below for
            // a null result.
            pendingCount.incrementAndGet()

            // A null result outside skeleton mode leaves loadInfo and stageCache unchanged.
            if (result == null && !isSkeleton) {
                if (LLog.enabled) LLog.verbose("FullLoadMonitor", "onFullLoadComputeFinish")
                return
            }

            // 记录不同资源类型计算结果，并判断是否更新，如果是更新则记录阶段的变化情况，然后加到当前详情里
            val loadTimeStage = LoadTimeStage()
            // Stays NO_UPDATE unless the skeleton, area-rate or image check below changes it.
            var updateReason: UpdateReason = UpdateReason.NO_UPDATE
            val stageResult: Map<ResourceType, RateStats>?
            if (isSkeleton) {
                updateReason = UpdateReason.SKELETON_SCREEN
                if (LLog.enabled) LLog.verbose("FullLoadMonitor", "update reason is that ${updateReason.value}")
                // Example: timestamp 1800 and startTime 1000 give 800. That value becomes both the
                // blank-screen time and the last-update time, while fullLoadTime is reset to 0.
                val loadTime: Long = timestamp - startTime
                loadTimeStage.updateReason = updateReason
                loadTimeStage.loadTime = loadTime
                loadTimeStage.isFullLoad = false
                fullLoadInfo.fullLoadTime = 0L
                fullLoadInfo.blankScreenTime = loadTime
                fullLoadInfo.lastUpdateTime = loadTime
                // Comparing with the previous stage's reason means only the first of a run of
                // skeleton frames is added to the stage list.
                if (FullLoadTracker.isDebug && fullLoadInfo.loadInfo?.updateReason != updateReason) {
                    loadTimeStage.debugInfo = viewLoadState
                    fullLoadInfo.addLoadStageTime(loadTimeStage)
                }
            } else {
                result?.let {
                    // Types missing from the result default to zero counts and rates; types other
                    // than these five are ignored.
                    ResourceType.values().forEach { type ->
                        val rateStats = result[type]
                        when (type) {
                            ResourceType.ALL -> {
                                loadTimeStage.controlCount = rateStats?.count ?: 0
                                loadTimeStage.visibleControlCount =
                                    rateStats?.visibleCount ?: 0
                                loadTimeStage.areaRate = rateStats?.areaRate ?: 0.0
                                loadTimeStage.visibleAreaRate = rateStats?.visibleAreaRate ?: 0.0
                            }
                            ResourceType.IMAGE -> {
                                loadTimeStage.imgCount = rateStats?.count ?: 0
                                loadTimeStage.imgVisibleCount =
                                    rateStats?.visibleCount ?: 0
                                loadTimeStage.imgAreaRate = rateStats?.areaRate ?: 0.0
                                loadTimeStage.imgVisibleAreaRate = rateStats?.visibleAreaRate ?: 0.0
                            }
                            ResourceType.TEXT -> {
                                loadTimeStage.textCount = rateStats?.count ?: 0
                                loadTimeStage.textVisibleCount =
                                    rateStats?.visibleCount ?: 0
                                loadTimeStage.textAreaRate = rateStats?.areaRate ?: 0.0
                                loadTimeStage.textVisibleAreaRate = rateStats?.visibleAreaRate ?: 0.0
                            }
                            ResourceType.VIDEO -> {
                                loadTimeStage.videoCount = rateStats?.count ?: 0
                                loadTimeStage.videoVisibleCount =
                                    rateStats?.visibleCount ?: 0
                                loadTimeStage.videoAreaRate = rateStats?.areaRate ?: 0.0
                                loadTimeStage.videoVisibleAreaRate =
                                    rateStats?.visibleAreaRate ?: 0.0
                            }
                            ResourceType.WEB -> {
                                loadTimeStage.webCount = rateStats?.count ?: 0
                                loadTimeStage.webVisibleCount =
                                    rateStats?.visibleCount ?: 0
                                loadTimeStage.webAreaRate = rateStats?.areaRate ?: 0.0
                                loadTimeStage.webVisibleAreaRate = rateStats?.visibleAreaRate ?: 0.0
                            }
                            else -> {}
                        }
                    }
                    // With no update reason, the previous stage's load time carries over
                    // unchanged.
                    var loadTime = fullLoadInfo.loadInfo?.loadTime ?: 0L
                    val imageLoadTime = fullLoadInfo.loadInfo?.imageLoadTime ?: 0L
                    val newImageStats = result[ResourceType.IMAGE]
                    val newImageLoadTime = newImageStats?.let {
                        // Example: startTime 1000 and an image timestamp of 1500 give 500. A
                        // timestamp of 0, or one at or below startTime, keeps the previous image
                        // load time.
                        if (it.timestamp > 0 && it.timestamp - startTime > 0) it.timestamp - startTime
                        else null
                    } ?: imageLoadTime

                    // 记录是什么原因导致的更新，是：1.面积占比更新；2.图片加载时间更新
                    var isAreaRateChange = false
                    // return@forEach only moves on to the next type, so every type is checked. A
                    // rate that drops to 0 does not count as a change.
                    ResourceType.values().forEach { type ->
                        val stageRatio = when (type) {
                            ResourceType.ALL -> Pair(
                                loadTimeStage.areaRate,
                                fullLoadInfo.loadInfo?.areaRate ?: 0.0
                            )
                            ResourceType.IMAGE -> Pair(
                                loadTimeStage.imgAreaRate,
                                fullLoadInfo.loadInfo?.imgAreaRate ?: 0.0
                            )
                            ResourceType.TEXT -> Pair(
                                loadTimeStage.textAreaRate,
                                fullLoadInfo.loadInfo?.textAreaRate ?: 0.0
                            )
                            ResourceType.VIDEO -> Pair(
                                loadTimeStage.videoAreaRate,
                                fullLoadInfo.loadInfo?.videoAreaRate ?: 0.0
                            )
                            ResourceType.WEB -> Pair(
                                loadTimeStage.webAreaRate,
                                fullLoadInfo.loadInfo?.webAreaRate ?: 0.0
                            )
                            else -> Pair(0.0, 0.0)
                        }
                        if (stageRatio.first > 0 && stageRatio.first != stageRatio.second) {
                            updateReason = UpdateReason.AREA_RATE_CHANGE
                            isAreaRateChange = true
                            return@forEach
                        }
                    }
                    // An area change takes precedence and sets the load time to the sample time
                    // minus startTime. An image change on its own uses the new image load time.
                    if (isAreaRateChange) {
                        if (LLog.enabled) LLog.verbose(
                            "FullLoadMonitor",
                            "update reason is that ${updateReason.value}"
                        )
                        loadTime = timestamp - startTime
                    } else if (imageLoadTime != newImageLoadTime) {
                        updateReason = UpdateReason.IMAGE_CHANGE
                        if (LLog.enabled) LLog.verbose(
                            "FullLoadMonitor",
                            "update reason is that ${updateReason.value}"
                        )
                        loadTime = newImageLoadTime
                    }
                    loadTimeStage.loadTime = loadTime
                    loadTimeStage.imageLoadTime = newImageLoadTime
                    loadTimeStage.updateReason = updateReason
                    loadTimeStage.fullState = fullState
                    // 判断全局加载结果
                    if (it.values.any { rate -> rate.count != rate.visibleCount }) {
                        // Any type whose views are not all visible means the page is not fully
                        // loaded, so the full-load time and state are cleared.
                        fullLoadInfo.fullLoadTime = 0L
                        loadTimeStage.isFullLoad = false
                        loadTimeStage.fullState = false
                        // An incomplete stage is appended only when its load time differs from the
                        // previous stage's.
                        if (fullLoadInfo.loadInfo?.loadTime ?: 0L != loadTime) {
                            if (LLog.enabled) LLog.verbose(
                                "FullLoadMonitor",
                                "update page[${getPageId()}] incomplete load time: $loadTimeStage"
                            )
                            if (stagesEnabled || FullLoadTracker.isDebug) {
                                loadTimeStage.debugInfo = viewLoadState
                                fullLoadInfo.addLoadStageTime(loadTimeStage)
                            }
                        }
                    } else if (fullLoadInfo.fullLoadTime != loadTime) {
                        if (LLog.enabled) LLog.verbose(
                            "FullLoadMonitor",
                            "update page[${getPageId()}] full load time: $loadTimeStage"
                        )
                        // Reached only when every type's views are all visible and the full-load
                        // time moved. firstFullLoadTime keeps the first value written while it is
                        // still 0.
                        fullLoadInfo.fullLoadTime = loadTime
                        if (fullLoadInfo.firstFullLoadTime == 0L)
                            fullLoadInfo.firstFullLoadTime = loadTime
                        if (stagesEnabled || FullLoadTracker.isDebug) {
                            loadTimeStage.debugInfo = viewLoadState
                            fullLoadInfo.addLoadStageTime(loadTimeStage)
                        }
                    }
                    fullLoadInfo.lastUpdateTime = loadTime
                    // Blank-screen time follows the first stage after a skeleton stage, or is set
                    // when it is still 0. Example: a skeleton stage set it to 800 and the next
                    // stage's load time is 1200, so it becomes 1200; later non-skeleton stages
                    // leave it alone.
                    if (fullLoadInfo.blankScreenTime != 0L
                        && fullLoadInfo.loadInfo?.updateReason == UpdateReason.SKELETON_SCREEN
                    ) {
                        fullLoadInfo.blankScreenTime = loadTime
                    } else if (fullLoadInfo.blankScreenTime == 0L) {
                        fullLoadInfo.blankScreenTime = loadTime
                    }
                    // screenShotEnabled is cleared before the launch, so at most one screenshot is
                    // taken until something sets the flag again.
                    if (screenShotEnabled && loadTimeStage.isFullLoad && loadTimeStage.areaRate >= screenShotLimit) {
                        screenShotEnabled = false
                        LubanScope.launch(AppDispatchers.ioDispatcher) {
                            monitor.createScreenShot()
                        }
                    }
                }
            }
            // Written last because the checks above compare against the previous loadInfo. Every
            // skeleton call and every non-null result reaches this point.
            fullLoadInfo.loadInfo = loadTimeStage
            stageResult =
                result?.filterValues { rateStats -> rateStats.extra != null }
            stageCache = stageResult?.let { LinkedHashMap(it) }
            // Publishes the stage just stored in loadInfo to the tracker's debug status.
            FullLoadTracker.updateDebugStatus(loadTimeStage)
        }
    }
}
