/*
 * Runnable whose taskId picks the job. An id of 0 runs the data point sync and logs any Throwable
 * instead of throwing it; every other id uploads live logs.
 */
package com.dalveren.app.util.datapoint;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointSync;
import com.dalveren.sz.livelogreport.report.LiveLogReporter;

public final class DataPointRunnable implements Runnable {
    public final int taskId;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0:
                try {
                    DataPointSync.runSync();
                    return;
                } catch (Throwable th) {
                    AppLogger.d(th);
                    return;
                }
            // Negative ids land here too, and exceptions from the upload are not caught.
            default:
                LiveLogReporter.performUpload();
                return;
        }
    }

    public DataPointRunnable(int i) {
        this.taskId = i;
    }
}
