package com.ixtefen.android.appkit.thread;

/**
 * A task that can be called off: once cancelled is set, running it does nothing. A repeating task
 * re-posts itself from onTick.
 */
public abstract class CancellableTask implements Runnable {

    public volatile boolean cancelled = false;

    public abstract void onTick();

    @Override
    public void run() {
        if (!cancelled) {
            onTick();
        }
    }
}
