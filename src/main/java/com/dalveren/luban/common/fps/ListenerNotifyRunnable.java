/*
 * Runnable that passes a scroll state and a foreground flag to each listener held in
 * FrameManager.frameHistory, in that list's iteration order, without taking any lock.
 */
package com.dalveren.luban.common.fps;

public final class ListenerNotifyRunnable implements Runnable {
    public final boolean foreground;
    public final int state;

    public ListenerNotifyRunnable(boolean foreground, int state) {
        this.foreground = foreground;
        this.state = state;
    }

    @Override
    public final void run() {
        boolean isFg = foreground;
        int state = this.state;
        // Each listener receives the state first and then the foreground flag.
        for (FrameManager.OnFrameChangeListener listener : FrameManager.frameHistory) {
            listener.onScrollStateChanged(state, isFg);
        }
    }
}
