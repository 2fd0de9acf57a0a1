/*
 * Keeps the reporting state of one player and turns its lifecycle callbacks into play, stats, lag
 * and exception events sent through eventReporter. Before most events, maybeRefreshData pulls
 * codec, bitrate, server, trace and redirect details from the wrapped player into commonData and
 * extras, so reports carry current values. Two state machines are kept. playState goes from 20 or
 * 30 to 32 or 40 when reportEndPlay closes a session. The per-url PlaybackState goes from 2 to 3
 * in reportPlayDurationEvent, or is closed by reportEndPlay while its state is 1.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.player.common.MediaSourceLoader;
import com.dalveren.sz.mmsplayer.player.common.PlaybackException;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager.ServerInfo;
import com.dalveren.sz.mmsplayer.player.liveplayer.VodPlayerDelegate;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.BandwidthInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.FirstFrameEventTimestamp;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.MemoryMonitor;
import com.dalveren.sz.mmsplayer.util.TimeUtil2;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class PlayerReporterData {
    /**
     * Ends with the wrapped reporter's hash code, so log lines of different players can be told
     * apart.
     */
    public final String logTag;

    public final PlayerReporter eventReporter;
    public final VodCommon commonData;
    /**
     * Key-values merged in by maybeRefreshData and written as JSON into
     * commonData.playerAdditionInfo. Keys added earlier stay until they are overwritten.
     */
    public final Bundle extras;
    public final com.dalveren.sz.mmsplayer.player.common.PlayerReporter player;


    /**
     * While set, maybeRefreshData leaves abitrate and vbitrate untouched on the non-delegate path,
     * so earlier values are kept.
     */
    public boolean bitrateReported;
    /** Set once the session's play-end was reported; later buffering no longer counts as loading. */
    public boolean isPlayEnded;
    /**
     * Sent as 1 or 0 in first-frame, cancel and fail events.
     */
    public boolean isPlaying;
    public int videoDownloadSpeed;

    /**
     * Reported with the finished-session stats and cleared by resetSession.
     */
    public int userPlayedPosition;
    /**
     * Sent with events and also stored in extras under cache_size on each refresh.
     */
    public long cacheSize;
    /**
     * While set, onPlayerStateReady ends the loading spell, then clears this flag together with
     * loadingStartTime.
     */
    public boolean isLoading;
    public int videoWidth;
    public int videoHeight;
    public int bufferCount;
    /**
     * Base for getPlayToFirstFrameCost, the first-frame cost and firstPkgCost; values of 0 or less
     * count as unset.
     */
    public long startTime;

    /**
     * reportEndPlay closes 20 as cancelled and 30 as finished, moving them to 32 and 40 so a
     * second call sends nothing for that session. onPlayItemFail reports only in 20.
     */
    public int playState;
    public long lastSeekTime;


    /**
     * onPlayerStateReady reports a lag only when this is above 1.
     */
    public int loadingCount;
    /**
     * An uptime-clock value; the lag is uptimeMillis minus this.
     */
    public long loadingStart;


    /**
     * Cast to int and sent with the lag report, then reset to -1.
     */
    public long loadingStartTime;


    /**
     * reportFirstFrame treats -1 as no first frame yet and sends the event then only when forced.
     */
    public long firstFrameTime;
    /** Set once the play's first frame is reported; the format fields are copied only before. */
    public boolean isFirstFrameReported;

    public long prepareTime;
    public String lastUrl;
    public long lastPlayTime;

    /**
     * Its actionPlayTime is the base for the action-to-first-frame and cancel durations; values of
     * 0 or less count as unset.
     */
    public FirstFrameEventTimestamp firstFrameTimestamp;

    public PlaybackState playbackState;
    public boolean isLive;
    /**
     * reportFirstFrame needs this set and clears it, so at most one first-frame event goes out per
     * play start.
     */
    public boolean playStarted;
    public int startPlayCost;
    /**
     * onPlayerStateReady computes it only while it is -1.
     */
    public long firstPkgCost;
    public long playerInstanceId;
    public String sessionId;
    /**
     * The constructor sets texture_view.
     */
    @NonNull
    public String renderViewType;

    public boolean enabled = false;
    public boolean pendingReport = false;

    public int playerType;
    /**
     * The scene the player is shown in (MmsPlayer.setSceneId).
     */
    public int videoPlayType;

    public PlayInfo playerInfo;

    /**
     * The url's estimated bandwidth, the highest bitrate it may pick and when the url was made,
     * noted when the play url is chosen and reported with the click-to-play event.
     */
    public int bandwidthEstimate;
    public int maxSelectableBitrate;
    public long bandwidthUpdateTime;

    /**
     * The business AB test set on the player, and extra info, both copied into the play info.
     */
    public String businessAbTest;
    public String extraInfo;

    public PlayerReporterData(@NonNull com.dalveren.sz.mmsplayer.player.common.PlayerReporter player) {
        this.logTag = "PlayerReporterStateV2@" + player.hashCode();
        this.playState = 0;
        this.lastUrl = null;
        this.renderViewType = "texture_view";
        this.eventReporter = new PlayerReporter();
        this.commonData = new VodCommon();
        this.prepareTime = -1;
        this.firstFrameTimestamp = new FirstFrameEventTimestamp();
        this.extras = new Bundle();
        this.playStarted = false;

        this.playbackState = new PlaybackState();
        this.userPlayedPosition = 0;
        this.playerInfo = new PlayInfo();
        this.player = player;
    }

    public final void reportPlayDurationEvent() {
        final PlaybackState state = this.playbackState;
        // Only a started url in state 2 is closed. It moves to state 3 before the config check, so
        // the event is tried once even when the config blocks it.
        boolean shouldReport = state.state == 2 && state.isStarted;
        if (shouldReport) {
            state.state = 3;
            MmsPlayerConfigModel config = CloudConfigLoader.config;
            // Needs at least one load and the cloud switch for single-url events. A missing config
            // means no event.
            shouldReport = state.loadCount > 0 && config != null && config.shouldTrackSingleUrlEvent;
        }
        if (shouldReport) {
            maybeRefreshData();
            int playToFirstFrameCost = state.getFirstPlayCost();
            long firstFrameTime = state.firstFrameTime;
            long firstPlayTime = state.firstPlayTime;
            // Example: first frame at 1500 and first play at 1200 give 300. Any unset or
            // out-of-order pair gives 0.
            int playToFirstPlayCost = (firstFrameTime == -1 || firstPlayTime == -1 || firstFrameTime <= firstPlayTime) ? 0 : (int) (firstFrameTime - firstPlayTime);
            this.eventReporter.reportVideoPlayEvent(13,
                    -1,
                    (int) playerInstanceId,
                    videoWidth,
                    videoHeight,
                    playToFirstFrameCost,
                    playToFirstPlayCost,
                    -1,
                    state.endTime,
                    cacheSize,
                    state.getPlayDuration(),
                    null,
                    isLive);
        }

    }

    public final void reportFirstFrame(boolean force) {
        // Without force, a missing first frame puts the report off. reportEndPlay forces it so a
        // finished session still sends one.
        if (this.firstFrameTime == -1 && !force) {
            return;
        }
        if (!this.playStarted) {
            return;
        }
        // Cleared before reporting, so repeated calls send one event per play start.
        this.playStarted = false;
        this.isFirstFrameReported = true;
        this.maybeRefreshData();
        int playToFirstFrameCost;
        // Example: action at 1000 and first frame at 1800 give 800. An unset action time, or a
        // frame no later than it, gives 0.
        if (this.firstFrameTime <= this.firstFrameTimestamp.actionPlayTime || this.firstFrameTimestamp.actionPlayTime == -1) {
            playToFirstFrameCost = 0;
        } else {
            playToFirstFrameCost = (int) (firstFrameTime - firstFrameTimestamp.actionPlayTime);
        }
        int isPlaying = this.isPlaying ? 1 : 0;
        long firstFrameCost = this.firstFrameTime - this.startTime;
        // When forced with firstFrameTime at -1 the difference is negative, so -1 is sent instead.
        if (firstFrameCost <= 0 || this.startTime <= 0) {
            firstFrameCost = -1;
        }
        this.eventReporter.reportVideoPlayEvent(3,
                -1,
                (int) playerInstanceId,
                videoWidth,
                videoHeight,
                playToFirstFrameCost,
                startPlayCost,
                isPlaying,
                this.firstFrameTime,
                cacheSize,
                firstFrameCost,
                null,
                isLive);
        MmsLogger.logWithTag(logTag, "#onIsPlayingChangedTrue playToFirstFrameCost:"
                + playToFirstFrameCost
                + "ms, playToFirstFrameCost is valid:"
                + (this.firstFrameTime != -1) + ", startPlayCost:" + startPlayCost + "ms");

    }

    /**
     * Looks up the url's ServerInfo in ExoPlayerManager and cuts appBandwidth to int. Returns -1
     * with no url or no entry.
     */
    public final int getCachedBitrate() {
        if (commonData.url != null) {
            ServerInfo serverInfo = ExoPlayerManager.getInstance().getServerInfo(this.commonData.url);
            if (serverInfo != null) {
                return (int) serverInfo.appBandwidth;
            }
        }
        return -1;
    }

    /**
     * Same lookup, returning downloadBandwidth cut to int, or -1.
     */
    public final int getCachedDuration() {
        if (commonData.url != null) {
            ServerInfo serverInfo = ExoPlayerManager.getInstance().getServerInfo(this.commonData.url);
            if (serverInfo != null) {
                return (int) serverInfo.downloadBandwidth;
            }
        }
        return -1;
    }

    /**
     * Time from startTime to the first frame. Before a first frame it is the time elapsed so far,
     * e.g. start 2000 and now 2600 give 600. Returns -1 with no usable start.
     */
    public final long getPlayToFirstFrameCost() {
        return startTime > 0 && firstFrameTime - startTime > 0
                ? firstFrameTime - startTime
                : startTime > 0 && TimeUtil2.currentTimeMillis() > startTime
                ? TimeUtil2.currentTimeMillis() - startTime : -1;
    }

    /**
     * Like getPlayToFirstFrameCost but measured from the action play time, and falls back to 0
     * instead of -1.
     */
    public final int getActionPlayCost() {
        return firstFrameTimestamp.actionPlayTime > 0 && firstFrameTime > firstFrameTimestamp.actionPlayTime ? (int) (firstFrameTime - firstFrameTimestamp.actionPlayTime) : (firstFrameTimestamp.actionPlayTime > 0 && TimeUtil2.currentTimeMillis() > firstFrameTimestamp.actionPlayTime ? (int) (TimeUtil2.currentTimeMillis() - firstFrameTimestamp.actionPlayTime) : 0);
    }


    public final void maybeRefreshData() {
        // Every Throwable is caught and logged, so a failing source never stops the report that
        // called this.
        try {
            // 刷新视频相关信息
            PlayerControl mediaPlayer = player.mediaPlayer != null ? player.mediaPlayer.player : null;
            // A VodPlayerDelegate answers named getExtra keys. Each value is copied only when it
            // has the expected type, so an absent key keeps the earlier value.
            if (mediaPlayer instanceof VodPlayerDelegate) {
                VodPlayerDelegate delegate = (VodPlayerDelegate) mediaPlayer;
                Object extra;
                // media codec info
                extra = delegate.getExtra("fps");
                if (extra instanceof Float) {
                    commonData.fps = (Float) extra;
                }
                extra = delegate.getExtra("duration");
                if (extra instanceof Integer) {
                    commonData.duration = (Integer) extra;
                }
                extra = delegate.getExtra("vbitrate");
                if (extra instanceof Integer) {
                    commonData.vbitrate = (Integer) extra;
                }
                extra = delegate.getExtra("abitrate");
                if (extra instanceof Integer) {
                    commonData.abitrate = (Integer) extra;
                }
                extra = delegate.getExtra("decode_method");
                if (extra instanceof Integer) {
                    commonData.decodeMethod = (Integer) extra;
                }
                extra = delegate.getExtra("player_addition_info");
                if (extra instanceof Bundle) {
                    // putAll merges rather than replaces, so keys from earlier refreshes stay in
                    // extras.
                    extras.putAll((Bundle) extra);
                }
                extra = delegate.getExtra("render_fps");
                if (extra instanceof Float) {
                    commonData.renderFps = (Float) extra;
                }
                extra = delegate.getExtra("decode_fps");
                if (extra instanceof Float) {
                    commonData.decodeFps = (Float) extra;
                }
                extra = delegate.getExtra("spcdn_labels");
                if (extra instanceof String) {
                    commonData.spcdnLabels = (String) extra;
                }
                extra = delegate.getExtra("video_data_offset");
                if (extra instanceof Integer) {
                    extras.putInt("video_data_offset", (Integer) extra);
                }
                extra = delegate.getExtra("audio_data_offset");
                if (extra instanceof Integer) {
                    extras.putInt("audio_data_offset", (Integer) extra);
                }
            } else {
                // Other players give their reporter data. While playing, its values fill renderFps
                // and, until bitrateReported is set, the bitrates; when not playing these are
                // zeroed.
                BandwidthInfo bandwidthInfo = player.hasPlayer()
                        ? player.mediaPlayer.player.getReporterData() : null;
                if (bandwidthInfo != null) {
                    if (player.isPlayerPlaying()) {
                        commonData.renderFps = bandwidthInfo.c;
                        if (!bitrateReported) {
                            commonData.abitrate = bandwidthInfo.a;
                            commonData.vbitrate = bandwidthInfo.b;
                        }
                    } else {
                        commonData.renderFps = 0;
                        if (!bitrateReported) {
                            commonData.abitrate = 0;
                            commonData.vbitrate = 0;
                        }
                    }
                }
            }
            // Runs after both branches, so spcdnLabels ends up holding the play url whatever the
            // delegate gave.
            commonData.spcdnLabels = player.getPlayUrl();
            // 刷新Server信息
            if (TextUtils.isEmpty(commonData.cdnServerIp)) {
                // Looked up only while cdnServerIp is empty, so the first address found is kept.
                ServerInfo serverInfo = commonData.url != null
                        ? ExoPlayerManager.getInstance().getServerInfo(commonData.url) : null;
                commonData.cdnServerIp = serverInfo != null ? serverInfo.serverIp : null;
            }
            // Trace id, redirect count and via type are refreshed on every call. Without a player
            // they fall back to null, 0 and 0.
            commonData.downloadTraceId = player.hasPlayer()
                    ? player.mediaPlayer.player.getTraceId() : null;
            MediaSourceLoader redirectSource = player.hasPlayer()
                    ? player.mediaPlayer.player.getMediaSource() : null;
            Object redirectCount = redirectSource != null ? redirectSource.extraParams.get("redirect_count") : null;
            commonData.redirectCount = redirectCount instanceof Integer ? (Integer) redirectCount : 0;
            MediaSourceLoader viaSource = player.hasPlayer()
                    ? player.mediaPlayer.player.getMediaSource() : null;
            commonData.viaType = viaSource != null ? viaSource.loadTaskType : 0;
            // cache_size goes in last, so the JSON written to playerAdditionInfo carries the
            // current value.
            extras.putLong("cache_size", cacheSize);
            commonData.playerAdditionInfo = PlayerUtils.bundleToJson(extras);
        } catch (Throwable e) {
            MmsLogger.error("maybeRefreshData", e);
        }
    }

    /**
     * A new first url while a session is under way: that session ends (reportEndPlay) and the next
     * one starts from play state 0 with no played position.
     */
    public final void resetSession() {
        // reportEndPlay must run first, because it picks the cancel or finish branch from the
        // current playState, which is reset only after.
        reportEndPlay();
        this.playState = 0;
        this.userPlayedPosition = 0;
    }

    /**
     * The pool handed this player's media player to another owner, so the session under way ends
     * here.
     */
    public final void onRecycled() {
        reportEndPlay();
    }

    public final void reportEndPlay() {
        // The process CPU usage is read first; then the sample time is stamped and the machine
        // usage is read from the same monitor.
        double curCpuUsage = CpuMonitor.getInstance().getCpuUsage();
        CpuMonitor cpuMonitor = CpuMonitor.getInstance();
        cpuMonitor.lastSampleTime = SystemClock.uptimeMillis();
        double machineCpuUsage = cpuMonitor.machineCpuUsage;
        maybeRefreshData();
        // In state 20 this sends a cancel play event (7) and stats. Moving to 32 makes a repeated
        // call skip both branches.
        if (playState == 20) {
            // playback cancelled
            playState = 32;
            boolean playing = isPlaying;
            // Time since the action play, e.g. action at 1000 and now 4000 give 3000; -1 with no
            // action time.
            int canceledDuratoin = firstFrameTimestamp.actionPlayTime > 0 ? (int) (TimeUtil2.currentTimeMillis() - firstFrameTimestamp.actionPlayTime) : -1;
            eventReporter.reportVideoPlayEvent(7,
                    -1,
                    (int) playerInstanceId,
                    videoWidth,
                    videoHeight,
                    getActionPlayCost(),
                    canceledDuratoin,
                    playing ? 1 : 0,
                    TimeUtil2.currentTimeMillis(),
                    cacheSize,
                    getPlayToFirstFrameCost(),
                    null,
                    isLive);
            eventReporter.reportVideoPlayStatsEvent(
                    curCpuUsage,
                    machineCpuUsage,
                    7,
                    (int) firstPkgCost,
                    videoDownloadSpeed,
                    getCachedBitrate(),
                    getCachedDuration(),
                    videoWidth,
                    videoHeight,
                    -1,
                    -1,
                    MemoryMonitor::getProcessMemory,
                    MemoryMonitor::getMachineMemory);

            MmsLogger.logWithTag(logTag, "#onEndPlayEvent Cancel.");
        } else if (playState == 30) {
            // playback finished
            playState = 40;
            // With pauseTime set, the time since the pause is added to elapsedTime. With 0,
            // elapsedTime is used as it is.
            long userPlayingDuration =
                    player.pauseTime != 0
                            ? System.currentTimeMillis() - player.pauseTime + player.elapsedTime
                            : player.elapsedTime;
            // Forced, so a session that never saw a first frame still sends that event if
            // playStarted is still set.
            reportFirstFrame(true);
            eventReporter.reportVideoPlayStatsEvent(
                    curCpuUsage,
                    machineCpuUsage,
                    3,
                    (int) firstPkgCost,
                    videoDownloadSpeed,
                    getCachedBitrate(),
                    getCachedDuration(),
                    videoWidth,
                    videoHeight,
                    userPlayedPosition,
                    userPlayingDuration,
                    MemoryMonitor::getProcessMemory,
                    MemoryMonitor::getMachineMemory);

            MmsLogger.logWithTag(logTag, "#onEndPlayEvent Success. userPlayedPosition:"
                    + userPlayedPosition
                    + "ms userPlayingDuration:"
                    + userPlayingDuration
                    + "ms");

        }

        final PlaybackState state = playbackState;
        // The per-url end event goes out at most once. isEndReported blocks repeats, an error from
        // onPlayItemFail suppresses it, and it also needs the single-url config switch.
        boolean shouldReport = state.state == 1 && !state.isEndReported && !state.isError;
        if (shouldReport) {
            MmsPlayerConfigModel config = CloudConfigLoader.config;
            shouldReport = config != null && config.shouldTrackSingleUrlEvent;
        }
        if (shouldReport) {
            state.isEndReported = true;
            eventReporter.reportVideoPlayEvent(10,
                    -1,
                    (int) playerInstanceId,
                    videoWidth,
                    videoHeight,
                    -1,
                    startPlayCost,
                    -1,
                    -1L,
                    cacheSize,
                    state.getPlayDuration(),
                    null,
                    isLive);
        }
        ExoPlayerManager manager = ExoPlayerManager.getInstance();
        String url = commonData.url;
        if (url != null) {
            // Drops this url's entry from the manager's server info cache as the session ends.
            manager.serverInfoCache.remove(url);
        }
    }

    public final void onPlayItemFail(@NonNull PlaybackException playerException) {
        // A failure event (6) with the v2 code and message is sent only in state 20, and playState
        // is left as it is.
        if (this.playState == 20) {
            int errorCode = playerException.errorCodeV2;
            String errorMsg = playerException.errorMsgV2;

            maybeRefreshData();
            boolean playing = isPlaying;
            int canceledDuratoin = firstFrameTimestamp.actionPlayTime > 0 ? (int) (TimeUtil2.currentTimeMillis() - firstFrameTimestamp.actionPlayTime) : -1;

            this.eventReporter.reportVideoPlayEvent(6,
                    errorCode,
                    (int) playerInstanceId,
                    videoWidth,
                    videoHeight,
                    getActionPlayCost(),
                    canceledDuratoin,
                    playing ? 1 : 0,
                    TimeUtil2.currentTimeMillis(),
                    cacheSize,
                    getPlayToFirstFrameCost(),
                    errorMsg,
                    isLive);

            final StringBuilder builder = new StringBuilder();
            builder.append(logTag);
            builder.append(" #onPlayItemFail urlIndex:");
            builder.append(commonData.urlIndex);
            builder.append(" url:");
            builder.append(commonData.url);
            builder.append(" startPlayEventErrorCode(1000+):");
            builder.append(errorCode);
            builder.append(" error:");
            builder.append(playerException.toString());
            MmsLogger.info(builder.toString());

        }
        // Set on every failure, which stops the per-url end event in reportEndPlay.
        this.playbackState.isError = true;
    }


    public final void onPlayerStateReady(boolean isPrefetch) {
        // Fills the CDN ip the same way as maybeRefreshData when it is still empty.
        if (TextUtils.isEmpty(commonData.cdnServerIp)) {
            ServerInfo serverInfo = commonData.url != null
                    ? ExoPlayerManager.getInstance().getServerInfo(commonData.url) : null;
            commonData.cdnServerIp = serverInfo != null ? serverInfo.serverIp : null;
        }
        // Example: server start 5300 and startTime 5000 give 300. With no server info, -1 is
        // stored back and the cost is tried again on the next ready state.
        long time = firstPkgCost;
        if (time == -1) {
            ServerInfo serverInfo = commonData.url != null
                    ? ExoPlayerManager.getInstance().getServerInfo(commonData.url) : null;
            long time1 = serverInfo != null ? serverInfo.startTime : -1;
            if (time1 != -1) {
                time = time1 - startTime;
            }
            this.firstPkgCost = time;
        }

        if (isLoading) {
            // The first loading sends no lag report. The loading flags are still cleared below.
            if (loadingCount > 1) {
                Handler handler = TimeUtil2.mainHandler;
                // Measured on the uptime clock, to match loadingStart.
                final int lagDuration = (int) (SystemClock.uptimeMillis() - this.loadingStart);
                maybeRefreshData();
                // Prefetched plays skip the lag event but still send the loading-end exception.
                if (!isPrefetch) {
                    // The values are copied into locals, so the background task sends what they
                    // are now, not later field changes.
                    final PlayerReporter reporter = eventReporter;
                    final int downloadSpeed = videoDownloadSpeed;
                    final int loadingTime = (int) loadingStartTime;
                    ReportWorker.post(() -> reporter.reportLagEvent(lagDuration, downloadSpeed, loadingTime));
                }
                eventReporter.reportVideoException(lagDuration, "PLAY_EVT_VOD_LOADING_END", null, -1, playbackState.state);
                MmsLogger.logWithTag(logTag, "#onPlayerStateReady lagDuration=loadingCost="
                        + lagDuration
                        + "ms videoDownloadSpeed:"
                        + videoDownloadSpeed
                        + "kbps serverIp:"
                        + commonData.cdnServerIp
                        + " firstPkgCost:"
                        + firstPkgCost
                        + "ms");
            }
            // Reset whether or not a lag was reported, so later ready states do nothing until
            // loading is flagged again.
            this.isLoading = false;
            this.loadingStartTime = -1;
        }
    }

    public final void reportPlayerError(PlaybackException playerException, String errorType) {
        maybeRefreshData();
        // Sends an exception tagged with errorType and the v2 code and message, with duration -1.
        // The log line below uses causeType and causeMsg instead.
        eventReporter.reportVideoException(-1,
                errorType,
                playerException.errorMsgV2,
                playerException.errorCodeV2,
                playbackState.state);
        MmsLogger.info(logTag
                + " #reportPlayerError urlIndex:" + commonData.urlIndex
                + " url:" + commonData.url
                + " errorCode:" + playerException.causeType
                + " errorMsg:" + playerException.causeMsg
        );

    }
}
