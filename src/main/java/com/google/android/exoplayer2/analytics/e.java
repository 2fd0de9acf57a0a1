/*
 * Keeps two untyped objects for four callback roles. Download progress goes to
 * MMSDownloadManagerModule.dispatchProgress with b as a String. A location result goes to
 * LocationMockType.deliverResult, cast to Integer. A ListenerSet event calls i0 then f0. As a task
 * continuation, it records a finished task's outcome in the metadata preferences of the Firebase
 * remote config handler held in a.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.dalveren.shpssdk.callback.ValueCallback2;
import com.dalveren.shpssdk.risk.detector.location.LocationMockType;
import com.dalveren.sz.downloadmanager.listener.ProgressListener2;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.mmsplayer.strategy.rn.MMSDownloadManagerModule;

import java.util.Date;

public final class e implements ListenerSet.Event, Continuation, ValueCallback2, ProgressListener2 {
    public final Object a;

    public final Object b;

    public e(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public void onProgress(TaskProgressInfo taskProgressInfo) {
        MMSDownloadManagerModule.dispatchProgress((MMSDownloadManagerModule) a, (String) b, taskProgressInfo);
    }

    @Override
    public void onResult(Object t) {
        LocationMockType.deliverResult((LocationMockType) a, (ValueCallback2) b, (Integer) t);
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).i0();
        ((b_2) r).f0();
    }

    @Override
    public Object then(@androidx.annotation.NonNull Task task) {
        com.google.firebase.remoteconfig.internal.h handler = (com.google.firebase.remoteconfig.internal.h) a;
        Date fetchTime = (Date) b;
        // Success stores status -1 and the time from b, read as a Date; a failure stores 2 for
        // com.google.firebase.remoteconfig.e, 1 for any other exception, and nothing when the task
        // holds no exception.
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.j metadata = handler.h;
            // Each write holds the lock in metadata.b so it cannot interleave with other writers
            // using that lock; apply changes the preferences in memory at once and writes to disk
            // in the background.
            synchronized (metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof com.google.firebase.remoteconfig.e) {
                    com.google.firebase.remoteconfig.internal.j metadata = handler.h;
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    com.google.firebase.remoteconfig.internal.j metadata = handler.h;
                    synchronized (metadata.b) {
                        metadata.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        // Returns the same task so a chained continuation still sees its original result or
        // failure.
        return task;
    }
}
