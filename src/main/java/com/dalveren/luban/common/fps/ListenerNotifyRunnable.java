package com.dalveren.luban.common.fps;

import java.util.ArrayList;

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
        // frameHistory must hold an ArrayList, or the cast throws. Each listener receives the
        // state first and then the foreground flag.
        for (FrameManager.OnFrameChangeListener listener : (ArrayList<FrameManager.OnFrameChangeListener>) FrameManager.frameHistory) {
            listener.onScrollStateChanged(state, isFg);
        }
    }
}
