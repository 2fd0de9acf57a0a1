package com.dalveren.sdk.util;

/**
 * Hands work off the caller: execute runs it on the background thread of BGThreadUtil, run runs it
 * on the main thread (at once when already there), for work that touches views.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        BGThreadUtil.runInBackground(runnable);
    }

    public static void run(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
