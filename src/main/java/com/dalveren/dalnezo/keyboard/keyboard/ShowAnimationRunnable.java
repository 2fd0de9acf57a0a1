/*
 * Runnable that starts the given KeyboardView's show animation. The Tracer begin and end calls
 * bracket it only when it runs on the main looper. Both calls are guarded by the same flag,
 * computed once, so they always come as a pair.
 */
package com.dalveren.dalnezo.keyboard.keyboard;

import android.os.Looper;

public final class ShowAnimationRunnable implements Runnable {
    public final KeyboardView keyboardView;

    public ShowAnimationRunnable(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            com.dalveren.monitor.trace.Tracer.begin("run", "com/dalveren/dalnezo/keyboard/keyboard/KeyboardView$1", "runnable");
        }
        this.keyboardView.startAnimation(this.keyboardView.mShowAnimation);
        if (onMainThread) {
            com.dalveren.monitor.trace.Tracer.end("run", "com/dalveren/dalnezo/keyboard/keyboard/KeyboardView$1", "runnable");
        }
    }
}
