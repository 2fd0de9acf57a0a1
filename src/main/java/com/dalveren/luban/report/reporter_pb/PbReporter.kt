/*
 * Filters report tasks by an on/off toggle and a random sample, then serializes the tasks that
 * carry pb data and passes the bytes to a_2.i. report returns at once and does the rest on the IO
 * dispatcher. reportImmediately blocks the caller, and when asked it tries a_2.i?.canSend before
 * falling back to send. Both wrap their work in runCatching and return a Result. Both call
 * isPbData, onPreReport and getPbData in that order.
 */
package com.dalveren.luban.report.reporter_pb

import androidx.cardview.a_2
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import java.util.Random
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object PbReporter {
    // ZH: 按一百的比例采样上报数据
    // EN: report data with 100 base sampling rate
    fun report(
        task: ReportTask,
        toggle: Boolean,
        sampleRate: Int = 100,
        type: SamplingRate = SamplingRate.HUNDRED_PERCENT_SYSTEM
    ) = runCatching {
        // A null task name falls back to "PbReporter" as the log tag.
        val reportName = task.taskName() ?: "PbReporter"

        if (!toggle) {
            LLog.verbose(reportName, "drop $reportName info, toggle is off")
            return@runCatching
        }


        when (type) {
            SamplingRate.HUNDRED_PERCENT_SYSTEM -> {
                // A rate of 100 or more always passes, and 0 or below always drops. Otherwise
                // nextInt(100) gives 0..99, so a rate of 30 keeps draws 0..29, about 30 reports in
                // 100.
                if (sampleRate < 100 && (sampleRate <= 0 || Random().nextInt(100) >= sampleRate)) {
                    LLog.verbose(
                        reportName, "drop $reportName info, sample rate $sampleRate"
                    )
                    return@runCatching
                }
            }
            SamplingRate.THOUSAND_PERCENT_SYSTEM -> {
                // The same rule on a base of 1000. With the default sampleRate of 100, this type
                // keeps about one report in ten, and a rate of 5 keeps draws 0..4.
                if (sampleRate < 1000 && (sampleRate <= 0 || Random().nextInt(1000) >= sampleRate)) {
                    LLog.verbose(
                        reportName, "drop $reportName info, thousand sample rate $sampleRate"
                    )
                    return@runCatching
                }
            }
        }

        // The body runs later on the IO pool, so exceptions thrown inside it never reach the
        // returned Result.
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            // ZH: 如果不是 Pb 数据，则无法使用 pb 的上报方式。避免传入 json 数据导致的错误
            // EN: if the data is not a pb info, it can't use pb reporter to report the data. Avoiding wrong usage.
            if (!task.isPbData()) {
                LLog.print(
                    reportName, "can't report $reportName, it is not a pb info"
                )
                return@launch
            }

            task.onPreReport()

            val pbData = task.getPbData()

            LLog.logObject(task, reportName, "upload $reportName: sampleRate->$sampleRate")

            // A null pbData or a null a_2.i sends nothing.
            pbData?.let {
                a_2.i?.send(it.toByteArray())
            }

        }
    }

    fun reportImmediately(
        task:             ReportTask,
        toggle:           Boolean,
        sampleRate:       Int,
        enableFrontCheck: Boolean
    ) = runCatching {
        val reportName = task.taskName() ?: "PbReporter"

        if (!toggle) {
            LLog.verbose(reportName, "drop $reportName info, toggle is off")
            return@runCatching
        }

        // Only the 100-based rule applies here, whatever the rate's scale.
        if (sampleRate < 100 && (sampleRate <= 0 || Random().nextInt(100) >= sampleRate)) {
            LLog.verbose(
                reportName, "drop $reportName info, sample rate $sampleRate"
            )
            return@runCatching
        }

        // Blocks the calling thread until the checks and any send have finished.
        runBlocking {
            // ZH: 如果不是 Pb 数据，则无法使用 pb 的上报方式。避免传入 json 数据导致的错误
            // EN: if the data is not a pb info, it can't use pb reporter to report the data. Avoiding wrong usage.
            if (!task.isPbData()) {
                LLog.print(
                    reportName, "can't report $reportName, it is not a pb info"
                )
                return@runBlocking
            }

            task.onPreReport()

            val pbData = task.getPbData()

            LLog.logObject(
                task, reportName, "upload(immediate) $reportName: sampleRate->$sampleRate"
            )

            pbData?.let {
                val pbByteArray = pbData.toByteArray()

                var shouldUseFallback = true
                if (enableFrontCheck) {
                    LLog.verbose("PbReporter", "tracker try sync log")
                    kotlin.runCatching {
                        // If canSend returns true, there is no fallback; if it returns false, the
                        // fallback runs. A null a_2.i gives false, and send would be skipped
                        // anyway. A throw leaves shouldUseFallback at true.
                        !(a_2.i?.canSend(pbByteArray) ?: true)
                    }.onFailure {
                        LLog.warn("PbReporter", "sync log failed!")
                    }.onSuccess {
                        shouldUseFallback = it
                    }
                }
                if (shouldUseFallback) {
                    LLog.verbose("PbReporter", "tracker fall back to async log")
                    a_2.i?.send(pbByteArray)
                }
            }

        }
    }
}
