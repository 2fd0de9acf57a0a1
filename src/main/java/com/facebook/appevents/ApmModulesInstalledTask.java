package com.facebook.appevents;

import android.util.Log;

/**
 * The app's shared task class that the shrinker placed in this package: the argument picks the
 * task. Task 3 is posted by LuBanInit on the IO thread once the APM modules are installed, before
 * the stored reports go out; nothing in the tree shows its work, so it only logs that it ran.
 */
public final class ApmModulesInstalledTask implements Runnable {
    private static final String TAG = "AppTask";

    private final int id;

    public ApmModulesInstalledTask(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 3:
                // No file shows what this task does after the module installs: it only logs.
                Log.i(TAG, "task 3: APM modules installed");
                return;
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
