/*
 * Wraps Firebase Performance's AppStartTrace.onActivityResumed call for one activity as a Task2
 * from the threadpool package. Any Exception it throws is reported to the non-fatal tracker
 * instead of escaping the task.
 */
package com.dalveren.app.asm.fix.firebaseperf;

import android.app.Activity;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.threadpool.Task2;

public final class AppStartTraceTask implements Task2<Object> {

    public final Activity activity;
    public final AppStartTrace appStartTrace;

    public AppStartTraceTask(AppStartTrace appStartTrace, Activity activity) {
        this.activity = activity;
        this.appStartTrace = appStartTrace;
    }

    @Override
    public Object onDoTask() {
        try {
            //for google firebase perf
            appStartTrace.onActivityResumed(activity);
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        // The task has no result to give back, so it always returns null.
        return null;
    }
}
