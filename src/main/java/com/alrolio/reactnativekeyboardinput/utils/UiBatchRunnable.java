/*
 * Wraps a KeyboardInputRunnable so that, after it runs, RuntimeUtils.batchCompleteTask is queued
 * on the native modules thread to close the batch.
 */
package com.alrolio.reactnativekeyboardinput.utils;

import android.os.Looper;

import com.chinanetcenter.wcs.android.entity.StaticHolder;
import com.dalveren.monitor.trace.Tracer;
import com.alrolio.reactnativekeyboardinput.KeyboardInputRunnable;

public final class UiBatchRunnable implements Runnable {

    public final Runnable wrapped;

    public UiBatchRunnable(KeyboardInputRunnable wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/alrolio/reactnativekeyboardinput/utils/RuntimeUtils$2", "runnable");
        }
        try {
            // If the wrapped task throws, the batch-complete step is skipped as well, because both
            // calls sit in one try block.
            this.wrapped.run();
            StaticHolder.reactContext.runOnNativeModulesQueueThread(RuntimeUtils.batchCompleteTask);
        } catch (Throwable t) {
            // failures are ignored
        }
        if (isMainThread) {
            Tracer.end("run", "com/alrolio/reactnativekeyboardinput/utils/RuntimeUtils$2", "runnable");
        }
    }
}
