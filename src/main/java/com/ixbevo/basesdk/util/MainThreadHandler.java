package com.ixbevo.basesdk.util;

import android.os.Looper;

/**
 * A tool to run actions on MainLoop.
 */
public final class MainThreadHandler {
    /**
     * volatile is needed for double-checked locking, so no thread sees a partly constructed
     * instance.
     */
    public volatile static MainThreadHandler instance;
    public MainHandler handler;

    public MainThreadHandler() {
        // deliver message to MainLoop
        this.handler = new MainHandler(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance(){
        // The outer check skips locking once the instance exists. The inner check stops two racing
        // threads from both constructing it.
        if (instance == null) {
            synchronized (MainThreadHandler.class) {
                if (instance == null) {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Schedule a runnable on MainLoop (UI thread)
     * @param runnable the runnable
     * @param delayMillis the delay time
     */
    public final void postDelayed(Runnable runnable, long delayMillis) {
        MainHandler handler = this.handler;
        // Read once into a local so the null check and the call use the same object.
        if (handler == null) {
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Schedule a runnable on MainLoop (UI thread)
     * @param runnable the runnable
     */
    public final void post(Runnable runnable) {
        MainHandler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(runnable);
    }

}
