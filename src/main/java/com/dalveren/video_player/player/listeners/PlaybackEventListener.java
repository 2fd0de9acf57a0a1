package com.dalveren.video_player.player.listeners;

/**
 * Told of a player's playback events that its tracker counts: a retry prepares the player again
 * after an error.
 */
public interface PlaybackEventListener {
    void onRetry();
}
