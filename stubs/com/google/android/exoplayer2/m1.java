/*
 * Stand-in for the app's shrunk copy of ExoPlayer's PlaybackInfo (R8 name exoplayer2.m1). The served
 * exoplayer-core 2.19.1 has it only as the package-private PlaybackInfo, so the app's posted listener
 * tasks cannot reach it under this name. Members are the ones those tasks read, named after the
 * shrunk fields they stand for (in the served class's field order).
 */
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

public class m1 {
    /** The player's state (playbackState). */
    public int e = Player.STATE_IDLE;
    /** The current error, or null (playbackError). */
    @Nullable
    public ExoPlaybackException f;
    /** Whether the source is loading (isLoading). */
    public boolean g;
    /** The selected tracks (trackSelectorResult). */
    @Nullable
    public TrackSelectorResult i;
    /** Whether playback proceeds once ready (playWhenReady). */
    public boolean l;
    /** Why playback is suppressed (playbackSuppressionReason). */
    public int m = Player.PLAYBACK_SUPPRESSION_REASON_NONE;
    /** The playback speed and pitch (playbackParameters). */
    public PlaybackParameters n = PlaybackParameters.DEFAULT;
}
