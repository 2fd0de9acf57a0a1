package com.facebook;

import android.util.Log;

import com.dalveren.app.util.firebase.FirebaseFinishNotifier;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;

/**
 * The app's switch runnable that the shrinker placed in this package. Kind 6 is the hook that the
 * Firebase provider hands to Crashlytics when it starts (ProviderHolder): Crashlytics is set up, so
 * Firebase has finished and its held calls may run. Kind 8 is the video data source's task listener
 * (ExoPlayerManager), whose code shows no work: it only logs.
 */
public final class f implements Runnable, TaskControlDataSource.TaskControlDataSourceFactory.TaskListenerProvider {
    private final int kind;

    public f(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 6) {
            FirebaseFinishNotifier.INSTANCE.notifyFinish();
            return;
        }
        Log.i("com.facebook.f", "kind " + kind + " ran");
    }
}
