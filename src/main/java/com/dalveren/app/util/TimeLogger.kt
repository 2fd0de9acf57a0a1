package com.dalveren.app.util

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.sdk.util.TaskRunner
import java.util.concurrent.TimeUnit

object TimeLogger {

    /**
     * Measures the time of running a segment of code
     * @param name The name identifying the task to be logged in logcat.
     * @param block The code to be run and measured
     */
    fun <T> measureTime(name: String, block: () -> T): T {
        val start = System.currentTimeMillis()
        AppLogger.info("TimeLogger> start doing $name...")

        val result = block()

        val timeSpent = System.currentTimeMillis() - start

        // Elapsed times of zero or less print "-".
        val formatted = if (timeSpent <= 0) {
            "-"
        } else {
            // Each unit is removed before taking the next one. For example, 3,725,004 ms gives 0
            // days, 1 h, 2 min, 5 s and 4 ms, printed as "01h 02min 05s".
            val days = TimeUnit.MILLISECONDS.toDays(timeSpent)
            val milliLessDays = timeSpent - TimeUnit.DAYS.toMillis(days)

            val hours = TimeUnit.MILLISECONDS.toHours(milliLessDays)
            val milliLessHours = milliLessDays - TimeUnit.HOURS.toMillis(hours)

            val minutes = TimeUnit.MILLISECONDS.toMinutes(milliLessHours)
            val milliLessMinutes = milliLessHours - TimeUnit.MINUTES.toMillis(minutes)

            val seconds = TimeUnit.MILLISECONDS.toSeconds(milliLessMinutes)
            val milliLessSeconds = milliLessMinutes - TimeUnit.SECONDS.toMillis(seconds)

            buildString {
                if (days > 0) append("$days").append("d ")
                if (hours > 0) append(String.format("%02d", hours)).append("h ")
                if (minutes > 0) append(String.format("%02d", minutes)).append("min ")
                if (seconds > 0) append(String.format("%02d", seconds)).append("s")
                // Milliseconds appear only when there are no whole seconds. For example, 3,600,004
                // ms prints "01h 04ms".
                if (seconds <= 0 && milliLessSeconds > 0) {
                    // in most of the cases with millis, it should be in a really tiny time.
                    append(String.format("%02d", milliLessSeconds)).append("ms")
                }
            }
        }

        // The result is logged on TaskRunner, and the block's result is returned without waiting
        // for that log.
        TaskRunner.execute {
            AppLogger.info("""
                TimeLogger>
                doing $name was finished at:
                $formatted""".trimIndent())
        }

        return result
    }

}
