package com.dalveren.sz.mmsplayer.player.common;

/**
 * What the old reporter (PlayerReporterState) reads from its player: the URL now playing, "" when
 * no player is attached. PlayerReporter provides it for every MmsPlayer.
 */
public interface PlayerCommon {
    String getPlayUrl();
}
