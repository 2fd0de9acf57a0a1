package com.dalveren.video_player.player.listeners;

import android.os.SystemClock;

import com.dalveren.video_player.player.time.ElapsedTimer;

/**
 * The play and buffer time of a player: the player runs and folds the two timers as playback
 * starts, pauses and stops.
 */
public class ProgressTracker {
    public final ElapsedTimer playTimer = new ElapsedTimer();
    public final ElapsedTimer bufferTimer = new ElapsedTimer();
    /** The playback speed and video size the player reports last. */
    public volatile float playbackSpeed = 1f;
    public volatile float width;
    public volatile float height;

    /**
     * A prepare or a seek makes the player load again: a buffer span starts, unless one runs.
     */
    public void updateProgress() {
        if (!bufferTimer.running) {
            bufferTimer.startTime = SystemClock.elapsedRealtime();
            bufferTimer.running = true;
        }
    }
}
