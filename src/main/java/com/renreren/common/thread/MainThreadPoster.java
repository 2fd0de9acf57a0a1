/*
 * Lazily created singleton that sends Runnables to the main looper through UiLoopHandler, with
 * immediate, delayed and cancel operations.
 */
package com.renreren.common.thread;

import android.os.Looper;

public final class MainThreadPoster {
    public static volatile MainThreadPoster instance = null;
    public UiLoopHandler uiHandler =
            new UiLoopHandler(Looper.getMainLooper());

    public static MainThreadPoster getInstance() {
        // Double-checked locking. The volatile field makes sure a fully built instance is seen by
        // other threads.
        if (instance == null) {
            synchronized (MainThreadPoster.class) {
                if (instance == null) {
                    instance = new MainThreadPoster();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        // If the handler field has been set to null, the task is dropped without any signal.
        if (uiHandler == null) {
            return;
        }

        uiHandler.post(runnable);
    }

    public void runOrPost(Runnable runnable) {
        // On the main thread, the task runs at once instead of being queued behind pending
        // messages.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long timeDelay) {
        if (uiHandler == null) {
            return;
        }

        uiHandler.postDelayed(runnable, timeDelay);
    }

    public void cancel(Runnable runnable) {
        if (uiHandler == null) {
            return;
        }

        uiHandler.removeCallbacks(runnable);
    }
}
