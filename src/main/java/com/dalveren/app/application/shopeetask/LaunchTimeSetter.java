/*
 * Runnable that stamps StartupTracker.layoutTime when run, from the wall clock, or for the
 * monotonic choice from uptime or elapsed realtime depending on androidx.appcompat.e.l.
 */
package com.dalveren.app.application.shopeetask;

import android.os.SystemClock;

public final class LaunchTimeSetter implements Runnable {
    public final StartupTracker target;
    public final boolean useMonotonic;

    @Override // java.lang.Runnable
    public final void run() {
        // The three clocks have different origins, so layoutTime compares only with times taken
        // from the same clock.
        this.target.layoutTime = this.useMonotonic
                ? androidx.appcompat.e.l ? SystemClock.uptimeMillis() : SystemClock.elapsedRealtime()
                : System.currentTimeMillis();
    }

    public LaunchTimeSetter(StartupTracker startupTracker, boolean z) {
        this.target = startupTracker;
        this.useMonotonic = z;
    }
}
