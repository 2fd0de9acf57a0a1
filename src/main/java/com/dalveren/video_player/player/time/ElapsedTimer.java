package com.dalveren.video_player.player.time;

import android.os.SystemClock;

public final class ElapsedTimer {
    public long accumulatedMs;
    public long startTimeMs;
    public boolean started = false;

    /**
     * Restarting discards accumulated time; elapsedRealtime keeps counting through device sleep.
     */
    public final void start() {
        this.startTimeMs = SystemClock.elapsedRealtime();
        this.started = true;
        this.accumulatedMs = 0L;
    }
}
