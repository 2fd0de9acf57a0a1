/*
 * Samples memory use and appends each sample as one JSON line to a journal file. Each run of
 * RamMonitorTask takes a MemoryInfo2 snapshot and wraps it, with the task's process id and the
 * current Unix time, in a RamUsageEntry. It then appends that entry while holding the lock on
 * RamUsageJournal.INSTANCE.
 */
package com.dalveren.app.util.device.memory;

import android.os.Looper;

import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.libdeviceinfo.app.MemoryInfo2;
import com.dalveren.monitor.trace.Tracer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Timer;
import java.util.TimerTask;

public final class RamUsageMonitor {

    public static final class RamMonitorTask extends TimerTask {

        /**
         * Written as the entry's id; the task does not check it against the process actually being
         * measured.
         */
        public final int processId;

        public RamMonitorTask(int processId) {
            this.processId = processId;
        }

        @Override
        public final void run() {
            // Tracing is only recorded when the task runs on the main thread
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/app/util/device/memory/RAMUsageMonitor$RAMMonitorTask", "runnable");
            }
            {
                MemoryInfo2 memoryInfo = new MemoryInfo2();
                // The Unix time goes into the st field, and pss, maxMemory and availableMemory
                // fill the last three fields in that order.
                RamUsageEntry ramUsageEntry = new RamUsageEntry(this.processId, CountryDateFormats.currentUnixTime(), memoryInfo.pss, memoryInfo.maxMemory, memoryInfo.availableMemory);

                // Every task locks the same journal singleton, so their appends don't interleave
                // and each line holds one complete entry.
                synchronized (RamUsageJournal.INSTANCE) {
                    File journalFile = RamUsageJournal.journalFile();

                    {
                        BufferedWriter writer = null;
                        try {
                            // The file is opened in append mode, and each entry ends with a
                            // newline so the journal can be read line by line. Any I/O error drops
                            // this sample without a trace.
                            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true)));
                            writer.write(ramUsageEntry.toJson());
                            writer.write("\n");
                        } catch (Exception ignored) {
                        } finally {
                            if (writer != null) {
                                try {
                                    writer.close();
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    }
                }
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/app/util/device/memory/RAMUsageMonitor$RAMMonitorTask", "runnable");
            }
        }


    }

    public Timer timer;
}
