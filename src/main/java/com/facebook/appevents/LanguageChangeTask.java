package com.facebook.appevents;

import android.util.Log;

/**
 * The app's shared task class that the shrinker placed in this package: the argument picks the
 * task. Task 2 is posted to a worker by LanguageSettings.changeLanguage, before the session is
 * logged out and the app restarts in the new language; nothing in the tree shows its work, so it
 * only logs that it ran.
 */
public final class LanguageChangeTask implements Runnable {
    private static final String TAG = "AppTask";

    private final int id;

    public LanguageChangeTask(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 2:
                // No file shows what this task does on a language change: it only logs.
                Log.i(TAG, "task 2: language changing");
                return;
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
