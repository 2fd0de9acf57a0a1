package com.dalveren.video_player.player.listeners;

import com.dalveren.video_player.player.time.ElapsedTimer;

/**
 * The play and buffer time of a player: the player runs and folds the two timers as playback
 * starts, pauses and stops.
 */
public class ProgressTracker {
    public final ElapsedTimer playTimer = new ElapsedTimer();
    public final ElapsedTimer bufferTimer = new ElapsedTimer();
}
