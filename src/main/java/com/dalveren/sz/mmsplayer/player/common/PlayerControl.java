/*
 * Declares the operations of one player: the lifecycle from prepare to release, seeking, looping
 * and mute, position, duration and state queries, reporting data and trace id, plus the attached
 * view, listeners and MediaSourceLoader, and the play URL.
 */
package com.dalveren.sz.mmsplayer.player.common;

import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.BandwidthInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlaybackInfo;

public interface PlayerControl {
    void prepare();

    void start();

    void pause();

    void resume();

    void stop();

    void resumePlayback();

    void clearState();

    void seekTo(long positionMs);

    void release();

    void setLooping(boolean looping);

    void setMuted(boolean muted);

    void configure(int first, int second, int third, boolean flag, PlayerInfo playerInfo);

    long getCurrentPosition();

    long getDuration();

    int getPlayerState();

    boolean isPlaying();

    BandwidthInfo getReporterData();

    String getTraceId();

    void setPlayerView(PlayerView2 view);

    PlayerView2 getPlayerView();

    void setPlayerStateListener(EmptyPlayerCallback listener);

    void setPlayingListener(EmptyPlayerListener listener);

    MediaSourceLoader getMediaSource();

    void setMediaSourceLoader(MediaSourceLoader loader);

    PlaybackInfo getPlaybackInfo();

    String getPlayUrl();

    /**
     * A marker type with no methods; PlayerReporter.PlayerListener implements both of these marker
     * interfaces.
     */
    interface EmptyPlayerCallback {
    }

    interface EmptyPlayerListener {
    }
}
