/*
 * One shared instance holding a mutable rate that starts at -1.
 */
package com.dalveren.sz.mmsplayer.player.playerview.rate;

public final class PlaybackRate {
    public static final PlaybackRate INSTANCE = new PlaybackRate();
    public double rate = -1;
}
