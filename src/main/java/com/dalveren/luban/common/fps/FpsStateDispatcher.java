/*
 * Runnable that stores the foreground flag in FrameManager.scrollFlag, then posts a
 * ListenerNotifyRunnable carrying the same flag and state to FpsHandler.
 */
package com.dalveren.luban.common.fps;

public final class FpsStateDispatcher implements Runnable {
    public final boolean foreground;
    public final int state;

    public FpsStateDispatcher(boolean foreground, int state) {
        this.foreground = foreground;
        this.state = state;
    }

    @Override
    public final void run() {
        boolean isFg = foreground;
        int state = this.state;
        // Written before the post, so the flag is already set when the posted runnable runs.
        FrameManager.scrollFlag = isFg;
        FpsHandler.post(new ListenerNotifyRunnable(isFg, state));
    }
}
