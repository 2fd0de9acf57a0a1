package com.dalveren.sz.mmsplayer.player.exoplayer.config;

import com.google.android.exoplayer2.DefaultLoadControl;

/**
 * The load control that MmsPlayerBuilder hands to each player it builds. No buffer sizes are
 * configured for the app's players, so it buffers as ExoPlayer's default load control does.
 */
public class PlayerConfig extends DefaultLoadControl {
}
