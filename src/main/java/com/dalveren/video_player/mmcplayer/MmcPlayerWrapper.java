package com.dalveren.video_player.mmcplayer;

import com.mmc.player.MMCMediaPlayer;

/**
 * Wraps the MMC media player that a PlayerContainerView shows. The container takes one in setPlayer and
 * setPlayerForLive.
 */
public class MmcPlayerWrapper {
    public final MMCMediaPlayer mediaPlayer;

    public MmcPlayerWrapper(MMCMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
