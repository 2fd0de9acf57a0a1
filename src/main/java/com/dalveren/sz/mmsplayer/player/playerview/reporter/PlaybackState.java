/*
 * Tracks timing for one play url: start, end, first-play and first-frame times in milliseconds,
 * with -1 as unset. It derives durations from them and uses the current time while the end is
 * still unset.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.dalveren.sz.mmsplayer.util.TimeUtil2;

public final class PlaybackState {
    public int loadCount = 0;
    public int state;
    public boolean isStarted;
    public boolean isEndReported;
    public boolean isError;


    public long firstPlayTime = -1;
    public boolean isFirstFrame = false;

    public long startTime = -1;
    public long endTime = -1;
    public long firstFrameTime = -1;


    public PlaybackState() {
        this.state = -1;
    }


    /**
     * Example: start 1000 and end 4000 give 3000. With no end and now at 5000 it gives 4000. An
     * unset start gives -1.
     */
    public final long getPlayDuration() {
        return startTime > 0 && endTime > startTime
                ? endTime - startTime
                : startTime > 0 && TimeUtil2.currentTimeMillis() > startTime
                ? TimeUtil2.currentTimeMillis() - startTime : -1;
    }

    public final int getFirstPlayCost() {
        return firstPlayTime != -1 && endTime > firstPlayTime
                ? (int) (endTime - firstPlayTime)
                : firstPlayTime != -1 && TimeUtil2.currentTimeMillis() > firstPlayTime
                ? (int) (TimeUtil2.currentTimeMillis() - firstPlayTime) : 0;
    }

}
