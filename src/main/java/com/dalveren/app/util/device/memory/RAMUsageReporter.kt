/*
 * Sends the RAM usage journal as one report and removes the journal once it is handled.
 * RAMReportingTask parses the journal line by line into RamUsageEntry objects, wraps them in a
 * RAMUsageReport and passes it to PerformanceReporter. The file is deleted when nothing was read
 * or when the send result is Idle. Reading, sending and deleting all run while holding the
 * RamUsageJournal monitor.
 */
package com.dalveren.app.util.device.memory

import android.os.Looper
import com.dalveren.addon.bitracker.impl.PerformanceReporter
import com.dalveren.addon.bitracker.proto.BiTrackerSendResult
import com.dalveren.app.web.WebRegister
import com.dalveren.monitor.trace.Tracer
import java.io.FileReader
import java.io.LineNumberReader

class RAMUsageReporter {

    class RAMReportingTask : Runnable {

        override fun run() {
            // Tracer spans are opened and closed only on the main thread, so the begin and end
            // checks both reuse this one value to stay paired.
            val onMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (onMainThread) {
                Tracer.begin(
                    "run",
                    "com/dalveren/app/util/device/memory/RAMUsageReporter${'$'}RAMReportingTask",
                    "runnable"
                )
            }
            // True when the journal can be cleared
            fun List<RamUsageEntry>.reportEmptinessCheck() =
                RAMUsageReport(payload = this).let { r ->
                    r.payload.isEmpty() || PerformanceReporter.reportPerformance(
                        r,
                        1 * 100
                    ) is BiTrackerSendResult.Idle
                }

            // Holding this monitor from the read through the delete stops other code synchronized
            // on RamUsageJournal from changing the file in between.
            synchronized(RamUsageJournal) {
                val journal = RamUsageJournal.journalFile()
                val entries = if (journal.exists()) {
                    // One JSON entry per line; reading stops at the first failure
                    val list = ArrayList<RamUsageEntry>()
                    var reader: LineNumberReader? = null
                    try {
                        reader = LineNumberReader(FileReader(journal))
                        while (true) {
                            // A null readLine marks end of file; a line Gson can't parse throws,
                            // which ends the loop and keeps the entries read so far.
                            val line = reader.readLine() ?: break
                            list.add(
                                WebRegister.GSON.fromJson(
                                    line,
                                    RamUsageEntry::class.java
                                )
                            )
                        }
                    } catch (e: Exception) {
                    } finally {
                        try {
                            reader?.close()
                        } catch (e: Exception) {
                        }
                    }
                    list
                } else emptyList()
                // An empty list deletes the file without sending anything; otherwise any result
                // other than Idle leaves the journal in place for a later run.
                if (entries.reportEmptinessCheck()) {
                    RamUsageJournal.journalFile().delete()
                }
            }
            if (onMainThread) {
                Tracer.end(
                    "run",
                    "com/dalveren/app/util/device/memory/RAMUsageReporter${'$'}RAMReportingTask",
                    "runnable"
                )
            }
        }
    }
}
