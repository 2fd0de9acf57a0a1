/*
 * Decides whether a monitoring task is sampled for reporting. isSampled first applies whitelist
 * mode, then lets tasks that don't sample by name always pass, and otherwise chooses a rate scale
 * by config type and task name: percent via checkRate, per-mille for HTTP, OKTCP and Bugsnag
 * NON_FATAL, and per-ten-thousand for window and graph tasks. LCP's rate is rescaled against the
 * LAUNCH2 task's rate and whether LAUNCH2 is active.
 */
package com.dalveren.luban.common.reporter

import kotlin.random.Random
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.ISampleCcmsConfig
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.utils.sample.SampleUtils
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProperty

abstract class ReportSampler {
    abstract suspend fun generateReport(task: ReportTask?): Pair<ReportResult, String>

    object SampleDecider {
        fun isSampled(property: TaskProperty): Boolean {
            // 白名单模式下，只有名单内的任务才会被采样上报
            val isWhiteListEnabled = LaunchHelper.flag && property.whiteListEnabled && !SampleUtils.isSampleDisabled()
            if (isWhiteListEnabled) {
                // A null whitelist means nothing is sampled.
                return SampleUtils.whiteList.value?.contains(property.taskName) ?: false
            }
            if (!property.sampleByName) {
                return true
            }
            return when (val config = property.config) {
                is ISampleCcmsConfig -> when (property.taskName) {
                    "LCP" -> {
                        // 根据 LAUNCH2 的采样率及其是否已启用，换算 LCP 的采样概率
                        runCatching {
                            // Any exception in this block makes the result the percent-based
                            // checkRate of LCP's own rate instead.
                            val launchTask = TaskManagerFacade.getTask("LAUNCH2")
                            // A missing LAUNCH2 task or a config without a sample rate counts as
                            // rate 0.
                            val ccmsRate = (
                                launchTask?.property?.config as? ISampleCcmsConfig
                                )?.sampleRate ?: 0
                            val isLaunchActive = TaskManagerFacade.getActiveTasks().containsKey("LAUNCH2")
                            when {
                                // LAUNCH2 samples at least as often as LCP and is running, so LCP
                                // is drawn conditionally: LCP 10 with LAUNCH2 50 gives 10*1000/50
                                // = 200, passing when nextInt(1000) is below 200.
                                ccmsRate >= config.sampleRate && isLaunchActive -> {
                                    val descaledRate = config.sampleRate * 1000 / ccmsRate
                                    if (descaledRate >= 1000 || (descaledRate > 0 && java.util.Random().nextInt(1000) < descaledRate)) true else false
                                }
                                // LAUNCH2's rate would already cover LCP, but LAUNCH2 is not
                                // active, so LCP is not sampled.
                                ccmsRate >= config.sampleRate -> {
                                    false
                                }
                                // LAUNCH2 samples less often and is not active, so LCP draws only
                                // from the remaining share: LCP 30 with LAUNCH2 10 gives
                                // 20*1000/90 = 222 per mille.
                                ccmsRate < config.sampleRate && !isLaunchActive -> {
                                    val descaledRate = (config.sampleRate - ccmsRate) * 1000 / (100 - ccmsRate)
                                    if (descaledRate >= 1000 || (descaledRate > 0 && java.util.Random().nextInt(1000) < descaledRate)) true else false
                                }
                                else -> {
                                    // The remaining case is LAUNCH2 sampling less often while
                                    // active, which always samples LCP.
                                    true
                                }
                            }
                        }.getOrDefault(checkRate(config.sampleRate))
                    }
                    "HTTP", "OKTCP" -> {
                        // Per-mille scale: 1000 or more always samples, and 5 passes when
                        // nextInt(1000) is below 5, about 0.5% of calls.
                        if (config.sampleRate >= 1000 || (config.sampleRate > 0 && Random.nextInt(1000) < config.sampleRate)) {
                            true
                        } else {
                            false
                        }
                    }
                    "LITE_WINDOW", "NATIVE_LEAK", "FRAME_GRAPH", "FOCUS_WINDOW", "JS_FRAME_GRAPH" -> {
                        // Per-ten-thousand scale: 10000 or more always samples, and 0 or less
                        // never does.
                        if (config.sampleRate >= 10000 || (config.sampleRate > 0 && Random.nextInt(10000) < config.sampleRate)) {
                            true
                        } else {
                            false
                        }
                    }
                    else -> checkRate(config.sampleRate)
                }
                is CcmsApmConfig.BugsnagMonitor -> {

                    // NON_FATAL uses the per-mille nonFatalRate; the other Bugsnag tasks use
                    // percent rates from getTaskSampleRate.
                    if (property.taskName == "NON_FATAL") {
                        (config.nonFatalRate) >= 1000 || (config.nonFatalRate > 0 && Random.nextInt(1000) < config.nonFatalRate)
                    } else {
                        checkRate(getTaskSampleRate(config, property.taskName))
                    }
                }
                else -> true
            }
        }

        // Percent sampling: 100 or more is always true and 0 or less always false; 30 passes when
        // nextInt(100) is below 30.
        fun checkRate(sampleRate: Int): Boolean {
            return if (sampleRate >= 100) {
                true
            } else if (sampleRate <= 0) {
                false
            } else {
                Random.nextInt(100) < sampleRate
            }
        }

        // Maps a Bugsnag task name to its percent rate; any unlisted name gets 100, so it is
        // always sampled.
        fun getTaskSampleRate(config: CcmsApmConfig.BugsnagMonitor, taskName: String): Int {
            return when (taskName) {
                "ANR" -> config.anrSampleRate
                "JAVA_CRASH" -> config.javaSampleRate
                "NATIVE_CRASH" -> config.nativeSampleRate
                "NON_FATAL" -> config.nonFatalRate
                "RN_CRASH" -> config.rnSampleRate
                else -> 100
            }
        }
    }
}
