package com.dalveren.video_player.mmcplayer;

/**
 * Tracks the MMC player's native libraries. isSoLoaded tells PlayerTypeConfig whether the native player
 * can be chosen; the libraries are not part of this build, so it stays false until a loader sets it.
 */
public final class MmcSoLoader {
    public static volatile boolean isSoLoaded = false;

    private MmcSoLoader() {
    }
}
