package com.facebook.internal.instrument.anrreport;

import android.util.Log;

/**
 * The app's shared task class that the shrinker placed in this package: the argument picks the
 * task. Task 2 is LuBanInit's delayed IO task (30 s after the monitors start, when
 * LaunchHelper.enableDelayedIoTask is on); task 5 is submitted by MmsContextHolder.init once the
 * player's context is set. Nothing in the tree shows the work of either, so each only logs that it ran.
 */
public final class a_2 implements Runnable {
    private static final String TAG = "AppTask";

    private final int id;

    public a_2(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 2:
                // No file shows what the delayed IO task does: it only logs.
                Log.i(TAG, "task 2: delayed IO task after APM start");
                return;
            case 5:
                // No file shows what the player's init task does: it only logs.
                Log.i(TAG, "task 5: media player context set");
                return;
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
