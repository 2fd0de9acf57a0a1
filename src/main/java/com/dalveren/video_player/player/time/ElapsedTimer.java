/*
 * Stamps a start point from the monotonic elapsed-realtime clock, marks the timer running and
 * clears any accumulated elapsed time.
 */
package com.dalveren.video_player.player.time;

import android.os.SystemClock;

public final class ElapsedTimer {
    public long elapsedTime;
    public long startTime;
    public boolean running = false;

    public final void start() {
        this.startTime = SystemClock.elapsedRealtime();
        this.running = true;
        this.elapsedTime = 0L;
    }
}
