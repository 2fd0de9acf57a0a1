/*
 * Records one area-rate result as an LcpMoment timed from the sequence start, with per-type view
 * counts, and merges it into the sequence under its lock. Later moments are deduplicated, capped
 * at maxCount and may trigger one blank-screen screenshot.
 */
package com.dalveren.luban.module.lcp.business.sequence

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.lcp.collectors.ViewCollector
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch

class RecordLcpAction(val sequence: LcpSequence,
                      val collectors: ArrayList<ViewCollector>,
                      val time: Long,
                      val forceRecord: Boolean) : (Int, ScreenSequenceState?) -> Unit {
    override fun invoke(areaRate: Int, sequenceState: ScreenSequenceState?) {
        val eventTime = time
        val seq = sequence
        // Time is relative: startTime 1,000 and event 1,450 give 450.
        val lcpMoment = LcpMoment(areaRate, eventTime - seq.startTime, sequenceState)

        // Reads the counters ComputeLcpTask just bumped. Other types are skipped, and a later
        // collector of the same type overwrites an earlier one.
        for (collector in collectors) {
            when (collector.type) {
                ResourceType.TEXT -> {
                    lcpMoment.textCount = collector.viewCount
                    lcpMoment.loadedTextCount = collector.customizedCount
                }
                ResourceType.IMAGE -> {
                    lcpMoment.imageCount = collector.viewCount
                    lcpMoment.loadedImageCount = collector.customizedCount
                }
                ResourceType.VIDEO -> {
                    lcpMoment.videoCount = collector.viewCount
                    lcpMoment.loadedVideoCount = collector.customizedCount
                }
                ResourceType.WEB -> {
                    lcpMoment.setWebViewCount(collector.viewCount)
                    lcpMoment.setLoadedWebViewCount(collector.customizedCount)
                }
                else -> {}
            }
        }

        synchronized(seq) {
            if (seq.firstLcpTime == 0L) {
                seq.firstLcpTime = lcpMoment.time
            }

            // The first moment skips the screenshot, dedupe and cap checks.
            if (seq.sequence.isEmpty()) {
                seq.sequence.add(lcpMoment)
                LcpSequence.showDebugStatus(lcpMoment)
                LLog.info("LcpSequence", "Record LCP: $lcpMoment")
                return
            }

            val collectTime = lcpMoment.time
            // The flag is cleared before launching because recordMoment runs asynchronously and
            // screenshot stays blank meanwhile. Without it, each later blank moment would launch
            // another capture.
            if (
            // 满足了截屏条件
                seq.screenshotEnabled &&
                // 收集(截屏)时间足够长
                    collectTime > seq.blankScreenTime &&
                // 可渲染内容为 0
                    lcpMoment.areaRate <= 0 &&
                // 未进行过截屏
                    seq.screenshot.isBlank()
            ) {
                // 只截屏一次
                seq.screenshotEnabled = false
                // 超过 blankScreenTime 后首次截屏
                LubanScope.launch(AppDispatchers.ioDispatcher) { seq.recordMoment() }
            }

            if (seq.notCollectRepeatedly) {
                // A moment with the same rate as the last entry is dropped unless forced.
                if (!forceRecord && seq.sequence.last().areaRate == lcpMoment.areaRate) return
            } else {
                // Integer division buckets times. With interval 100, last 230 and new 270 share
                // bucket 2, so the last entry is replaced, even when forced. A new time of 305
                // falls in bucket 3 and is appended.
                val lastTime = seq.sequence.last().time
                // 小于 Config - sequenceTimeInterval 间隔, 替换最后一个
                if (collectTime / seq.timeInterval == lastTime / seq.timeInterval) {
                    seq.sequence.removeAt(seq.sequence.size - 1)
                }
            }

            // Forced records bypass the cap and may grow the list past maxCount. Otherwise a full
            // list loses its last entry before the add, keeping its length at maxCount.
            if (!forceRecord) {
                // 超过 Config - sequenceMaxCount 数量后, 替换最后一个
                if (seq.sequence.size >= seq.maxCount) {
                    seq.sequence.removeAt(seq.sequence.size - 1)
                    seq.finished = true
                }

                LcpSequence.showDebugStatus(lcpMoment)
            }

            seq.sequence.add(lcpMoment)
            LLog.info("LcpSequence", "Record LCP: $lcpMoment")
        }
    }
}
