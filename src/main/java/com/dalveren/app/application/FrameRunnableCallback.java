/*
 * Adapts a Runnable to Choreographer.FrameCallback so it runs on the frame after it is posted, and
 * the frame time is ignored.
 */
package com.dalveren.app.application;

import android.view.Choreographer;

public final class FrameRunnableCallback implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public FrameRunnableCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        this.runnable.run();
    }
}
