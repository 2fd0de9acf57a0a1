/*
 * Completes the derived fields of one network record in place and passes it to the protobuf
 * reporter. The toggle and rate sent with it come from ReporterState or ReportCounters, chosen by
 * report mode, record type and, in API mode, by whether the request succeeded.
 */
package com.dalveren.luban.module.reporter

import android.os.SystemClock
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.module.data.NetPbInfo
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.report.reporter_pb.SamplingRate

object NetInfoReporter {
	fun report(
		cache: NetInfo,
		success: Boolean,
		type: ReportMode
    ) {
        // Each call adds to the static session total, so reporting the same NetInfo twice counts
        // its bytes twice.
        cache.taskTotalDataUsage = cache.taskBytesSent + cache.taskBytesReceived
        NetInfo.SessionTotalDataUsage += cache.taskTotalDataUsage
		// Uses the uptime clock so the value is comparable with the recorded launch uptime.
		cache.sessionDuration = SystemClock.uptimeMillis() - LaunchTimeProvider.LAUNCH_UPTIME_MILLS
		cache.appStatus = if (AppForegroundMgr.isForeground) 1 else 0
        cache.fromPage = PageTrackerRegistry.getActiveTracker().pageTag
        cache.eventType = 1018
        val samplingRate = SamplingRate.THOUSAND_PERCENT_SYSTEM
		// 根据不同模式从对应缓存读取快照字段
		val (whiteListReport, whiteListCache) = when (type) {
			// Any record type other than "http" or "tcp", and any other mode, yields toggle false
			// and rate 0.
			ReportMode.INNER_REPORTER -> {
				if (cache.recordType == "http") {
					val isReporting = ReporterState.isActive
					val remainCount = ReporterState.totalCount
					// A positive remaining count is used as the rate. Otherwise the record is
					// flagged as a white-list report and takes the value of the first tag found
					// inside the URL, or 0. Example: count 0, tags {"/pay": 5} and URL
					// ".../pay/order" give 5.
					val whiteListReport = if (remainCount > 0) remainCount else {
						cache.isWhiteListReport = true
						ReporterState.tagCounts.firstNotNullOfOrNull { (k, v) ->
							v.takeIf { cache.requestUrl.contains(k) }
						} ?: 0
					}
					isReporting to whiteListReport
				} else if (cache.recordType == "tcp") {
					val isReporting = ReporterState.isPaused
					val remainCount = ReporterState.lastCount
					// For TCP records the fallback needs an exact URL match, not a substring.
					val whiteListReport = if (remainCount > 0) remainCount else {
						cache.isWhiteListReport = true
						ReporterState.tagFlags.firstNotNullOfOrNull { (k, v) ->
							v.takeIf { cache.requestUrl == k }
						} ?: 0
					}
					isReporting to whiteListReport
				} else {
					false to 0
				}
			}
			ReportMode.API_REPORTER -> {
				if (cache.recordType == "http") {
					val isReporting = ReportCounters.isEnabled
					// The counter is chosen by outcome, with the same fallback as above: sentCount
					// on success, pendingCount on failure.
					val remainCount = if (success) { ReportCounters.sentCount } else { ReportCounters.pendingCount }
					val whiteListReport = if (remainCount > 0) remainCount else {
						cache.isWhiteListReport = true
						ReportCounters.countsByKey.firstNotNullOfOrNull { (k, v) ->
							v.takeIf { cache.requestUrl.contains(k) }
						} ?: 0
					}
					isReporting to whiteListReport
				} else if (cache.recordType == "tcp") {
					val isReporting = ReportCounters.isReporting
					// retryCount on success, failedCount on failure, then the exact-URL fallback.
					val remainCount = if (success) { ReportCounters.retryCount } else { ReportCounters.failedCount }
					val whiteListReport = if (remainCount > 0) remainCount else {
						cache.isWhiteListReport = true
						ReportCounters.flagsByKey.firstNotNullOfOrNull { (k, v) ->
							v.takeIf { cache.requestUrl == k }
						} ?: 0
					}

					isReporting to whiteListReport
				} else {
					false to 0
				}
			}
			else -> false to 0
		}

		// whiteListReport holds the Boolean toggle and whiteListCache the integer rate, in the
		// order the pair was built.
		PbReporter.report(NetPbInfo(cache), toggle = whiteListReport, sampleRate = whiteListCache, type = samplingRate)
    }
}
