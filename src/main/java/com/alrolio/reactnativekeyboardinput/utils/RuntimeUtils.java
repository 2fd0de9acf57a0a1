/*
 * Gives static helpers around StaticHolder.reactContext: one posts a task to the React UI queue
 * thread, and one shared task tells the UIManagerModule that a batch has finished. Both catch and
 * drop any Throwable from the React calls.
 */
package com.alrolio.reactnativekeyboardinput.utils;

import android.os.Looper;

import com.chinanetcenter.wcs.android.entity.StaticHolder;
import com.facebook.react.uimanager.UIManagerModule;
import com.dalveren.monitor.trace.Tracer;

public final class RuntimeUtils {

    public static void runOnUiQueue(Runnable task) {
        try {
            StaticHolder.reactContext.runOnUiQueueThread(task);
        } catch (Throwable t) {
            // failures are ignored
        }
    }

    public static final Runnable batchCompleteTask = new Runnable() {
        @Override
        public void run() {
            // Tracing brackets the work only when it runs on the main looper's thread, and begin
            // and end use the same saved check so they stay paired.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                Tracer.begin("run", "com/alrolio/reactnativekeyboardinput/utils/RuntimeUtils$1", "runnable");
            }
            try {
                StaticHolder.reactContext.getNativeModule(UIManagerModule.class).onBatchComplete();
            } catch (Throwable t) {
                // failures are ignored
            }
            if (isMainThread) {
                Tracer.end("run", "com/alrolio/reactnativekeyboardinput/utils/RuntimeUtils$1", "runnable");
            }
        }
    };
}
