/*
 * Handles each ScreenDetectCallback under the detector's lock and decides whether the detection
 * loop goes on, updating the detector's pageInfo as it does. The loop stops when the activity is
 * gone, when the tracker's page index is another activity, when tries are used up or the activity
 * is finishing, or when a non-blank screenshot arrives. Blank results within the limit are counted
 * and set end type 0 or 2, and the loop keeps running. After the loop is finished, further
 * callbacks are ignored.
 */
package com.dalveren.luban.module.pageloading.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.pageloading.business.PageLoadingDetector.Companion.compressBitmap
import com.dalveren.luban.module.pageloading.business.PageLoadingDetector.Companion.sharedBitmap
import com.dalveren.luban.module.pageloading.data.PageLoadingInfo
import com.dalveren.luban.module.pageloading.data.ScreenDetectCallback
import java.util.Random
import kotlin.concurrent.withLock

/**
 * 在每次截图解析完成后的回调处理
 * 主要处理以下情况：
 * 1. 检测次数用完了
 * 2. 检测到非空白页面
 * 3. activity 已回收或不在前台时终止检测
 * 4. 检测结束时按抽样率对 blankPageList 中的页面保存截图
 * 需要传入：
 * 1. 上一次解析结果
 * 2. Loop 需要更新或读取 DetectionLoop 中的 finished 字段
 * 3. Detector
 */
internal class ScreenshotResultHandler(
    private val detector: PageLoadingDetector,
    private val loop: PageLoadingDetector.DetectionTask
) : (ScreenDetectCallback) -> Unit {
    override fun invoke(it: ScreenDetectCallback) {
        try {
            detector.lock.withLock {
                // This return leaves invoke itself; withLock is inline and releases the lock in
                // its finally block.
                if (loop.finished) return

                val activity = detector.activityRef.get()
                if (activity == null) {
                    loop.finished = true
                    return
                }
                // A mismatch with the tracker's page index ends detection without changing
                // detectionEndType.
                if (activity.hashCode() != PageTrackerRegistry.getActiveTracker().getPageIndex()) {
                    LLog.print("PAGE_LOADING_PageLoadingDetector", "activity is not shown to user so break loop, current activity is ${PageTrackerRegistry.getActiveTracker().pageId}")
                    loop.finished = true
                    return
                }

                // Checked before counting: if tryDetectCount starts at 0 and maxTryCount is 3,
                // results 1 to 3 are counted, and the fourth only sets bizEndTime and ends the
                // loop.
                if (detector.pageInfo.tryDetectCount >= detector.pageInfo.maxTryCount || activity.isFinishing) {
                    detector.pageInfo.bizEndTime = it.detectTime
                    if (activity.isFinishing) {
                        detector.pageInfo.detectionEndType = 4
                    }
                    val blankPageSampleRate = PageLoadingInfo.ccmsConfig?.blankPageSampleRate ?: 0

                    // Example: a rate of 20 keeps the screenshot in about one run of five, and
                    // only for pages in blankPageList; 100 or more always checks the list, and 0
                    // or less never does.
                    if (blankPageSampleRate >= 100 || (blankPageSampleRate > 0 && Random().nextInt(100) < blankPageSampleRate)) {
                        val isBlankPageWhiteList = PageLoadingInfo.ccmsConfig?.blankPageList?.contains(detector.pageInfo.pageId) ?: false
                        if (isBlankPageWhiteList) {
                            detector.pageInfo.originalImage = compressBitmap(sharedBitmap)
                        }
                    }
                    loop.finished = true
                } else {
                    detector.pageInfo.tryDetectCount++
                    detector.pageInfo.mainColorRatio = it.mainColorRatio
                    detector.pageInfo.numberOfColors = it.swatchCount.toDouble()
                    detector.pageInfo.bizEndTime = it.detectTime

                    // 当前 page 不是空白，停止检测
                    if (!it.isBlank) {
                        detector.pageInfo.detectionEndType = 1
                        LLog.print("PAGE_LOADING_PageLoadingDetector", "Screenshot not blank! and break the loop: ${detector.pageInfo.tryDetectCount}")
                        loop.finished = true
                    } else {
                        LLog.print("PAGE_LOADING_PageLoadingDetector", "Screenshot blank! and continue the loop: ${detector.pageInfo.tryDetectCount}")

                        // Rewritten on every blank result, so the last one shows whether the loop
                        // ended on errors (0) or on blank screens without errors (2).
                        detector.pageInfo.detectionEndType = if (it.hasError) {
                            0 // 空白且有 error
                        } else {
                            2 // 空白无 error
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable, including one from compression, is logged and not rethrown, so invoke
            // does not throw into the launcher's coroutine.
            LLog.error("PAGE_LOADING_PageLoadingDetector", e, "parseScreenshotAsync failed ")
        }
    }
}
