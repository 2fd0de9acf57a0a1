// Stand-in for Firebase Performance (com.google.firebase.perf.metrics.AppStartTrace): times the app's
// start from this class's loading to the first activity resumed. a(trace) is the SDK's shrunk log
// task that the app names: it closes the trace once; as with FirebasePerformance's stand-in, the
// trace is sent nowhere.
package com.google.firebase.perf.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

public class AppStartTrace implements Application.ActivityLifecycleCallbacks {
    private static final long START_TIME = SystemClock.elapsedRealtime();
    private static volatile AppStartTrace instance;

    private long resumeTime = -1L;
    private long durationMillis = -1L;

    public static AppStartTrace getInstance() {
        if (instance == null) {
            synchronized (AppStartTrace.class) {
                if (instance == null) {
                    instance = new AppStartTrace();
                }
            }
        }
        return instance;
    }

    /** The start's length in milliseconds, or -1 until the trace is logged. */
    public long getDurationMillis() {
        return durationMillis;
    }

    public static void a(AppStartTrace trace) {
        synchronized (trace) {
            if (trace.durationMillis < 0L && trace.resumeTime >= 0L) {
                trace.durationMillis = trace.resumeTime - START_TIME;
            }
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Only the first resume ends the app start.
        if (resumeTime < 0L) {
            resumeTime = SystemClock.elapsedRealtime();
            a(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
