/*
 * Process-wide holder of the application Context that also initializes the logging, tracking and
 * upload logger helpers from it; MMSFeatureProvider.init calls it first.
 */
package com.dalveren.sz.mmsplayer;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.sz.ssztracking.SSZTracker;

@SuppressLint({"StaticFieldLeak"})
public final class MmsContextHolder {
    public static Context context;

    public synchronized static void init(Context context0) {
        try {
            // The context is stored before the helpers run, so getContext returns it even when a
            // later step throws; a throw skips the remaining steps and is only logged.
            MmsContextHolder.context = context0;
            SZLogger.setContext(context0);
            androidx.appcompat.a_2.i().submit(new com.facebook.internal.instrument.anrreport.a_2(5));
            SSZTracker.init(context0);
            Logger2.initialize(context0);
        } catch (Throwable throwable) {
            MmsLogger.errorWithThrowable(throwable, "initWith error");
        }
    }

    // This method is not synchronized and returns null until init has run.
    public static Context getContext() {
        return context;
    }
}
