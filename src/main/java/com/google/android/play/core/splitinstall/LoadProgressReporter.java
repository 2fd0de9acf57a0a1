package com.google.android.play.core.splitinstall;

import com.dalveren.sz.loadtask.constants.LoadChannel;
import com.dalveren.sz.loadtask.listener.ProgressListener2;

/**
 * A load task's progress reporter (the app's, in a library's package): a(...) hands the bytes
 * loaded, the total and the channel they came from to the listener a, when one is set. A task's
 * reporter can itself be the listener of its data source's reporter.
 */
public final class LoadProgressReporter implements ProgressListener2 {
    public volatile ProgressListener2 a;

    public void a(long progress, long total, LoadChannel loadChannel) {
        ProgressListener2 listener = a;
        if (listener != null) {
            listener.onProgress(progress, total, loadChannel);
        }
    }

    @Override
    public void onProgress(long progress, long total, LoadChannel loadChannel) {
        a(progress, total, loadChannel);
    }
}
