/*
 * Keeps the reporting state for one player and turns player and business events into reports and
 * listener callbacks. onGetPlayUrl starts or continues a reporting session for each URL tried,
 * fills reporterData's common data and registers a TransportCallback. play records the user's
 * request in vodReporter and reporterData and fires business event 2, and onStopPlay closes the
 * vod report according to its state. forceFireEventState and updateBusinessState track the
 * business state that decides when onBuffering and onPlaying go out through callbackDelegate. Once
 * started, progressTask reposts itself every 300 ms to push position and duration.
 */
package com.dalveren.sz.mmsplayer.player.common;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.a1;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.app.ui.cookie.CookieTaskRunnable;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.endpoint.endpointservice.manager.MMSDataManager;
import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.player.MmsPlayer;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerModel;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerPool;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.VideoModel;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.CancelPlayEventTask;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.ReportWorker;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlaybackState;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.mmsplayer.util.TimeUtil2;

import java.util.UUID;

/**
 * Connects one player to its reporters (vodReporter and reporterData) and to the business
 * callbacks. The subclass must extend MmsPlayer, because progressTask casts this to it.
 */
public abstract class PlayerReporter implements PlayerCommon {
    /**
     * When it is above zero, each play reschedules delayedPlayTask this many milliseconds later;
     * zero or less turns that off.
     */
    public long delayedTaskDelayMs;
    /**
     * It may be null or hold a null player; hasPlayer checks both before any player call.
     */
    public PlayerModel mediaPlayer;
    /**
     * The value 3 changes behaviour. progressTask may skip its update, and forceFireEventState
     * holds back buffering and playing callbacks. The value is also the type passed to
     * PlayerPool.find.
     */
    public int playState;
    /**
     * Optional: every use in this class checks it for null first.
     */
    public PlayerReporterState vodReporter;
    public long playStartTime;
    public long bufferStartTime;
    public boolean hasNetworkError;
    public boolean abTestEnabled;
    public boolean isPreloaded;
    /**
     * Set by setPlayerCallback along with callbackDelegate's listener. The null checks made before
     * notifying read this field.
     */
    public com.dalveren.sz.mmsplayer.player.playerview.PlayerListener playerCallback;
    /**
     * Set by the first play; later calls keep it while it is nonzero.
     */
    public long clickPlayTime;
    public long pauseTime;
    public long retryDelay;
    public String pendingTraceId;
    /**
     * Its keyId, together with playState, is used to look the player up in PlayerPool when
     * playback stops.
     */
    public final VideoModel videoModel = new VideoModel();
    public PlayerControl.EmptyPlayerCallback stateCallback = new PlayerControl.EmptyPlayerCallback() {
    };
    /**
     * TransportCallback writes the resolved transport into this object's common data.
     */
    public PlayerReporterData reporterData = new PlayerReporterData(this);
    public long lastBufferTime = -1L;
    public int lastPlayState = 0;
    /**
     * The last event passed to updateBusinessState. forceFireEventState compares it with 2 and 6
     * so that a repeated event sends no second callback.
     */
    public int businessState = 0;
    /**
     * True once onPlaying has been sent since the last play; play clears it.
     */
    public boolean hasTriggeredPlaying = false;
    /**
     * Posts progressTask and delayedPlayTask to the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PlayerPool.PrepareOptions prepareOptions = new PlayerPool.PrepareOptions();
    public boolean isUseMmsData = false;
    /** Time spent paused so far; each resume adds the span since pauseTime. */
    public long elapsedTime;
    /** Position to seek to on the next ready state; -1 when none is pending. */
    public long lastUpdateTime = -1L;
    public boolean isEndReported;
    /** The playWhenReady last reported by the player, for a retry with a fresh player. */
    public boolean isPlayWhenReady;

    @NonNull
    public final CallbackDelegate callbackDelegate = new CallbackDelegate();
    public final androidx.constraintlayout.widget.i layoutState = new androidx.constraintlayout.widget.i();

    public final Runnable progressTask = new Runnable() {
        @Override
        public final void run() {
            // Tracer spans are opened and closed only on the main thread, and each return path
            // closes the span it opened.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/common/IPlayerReporter$2", "runnable");
            }
            // Removing before posting leaves at most one pending copy, even if run was also posted
            // or called directly.
            PlayerReporter.this.mainHandler.removeCallbacks(this);
            PlayerReporter playerReporter = PlayerReporter.this;
            playerReporter.mainHandler.postDelayed(playerReporter.progressTask, 300L);
            // In state 3 with mms_use_mmc_progress above zero, the task keeps rescheduling but
            // sends no progress. Here -2 marks an unread flag and getIntValue defaults to -1, so
            // an unset flag does not skip.
            if (PlayerReporter.this.playState == 3) {
                // the experiment flag is read once and cached
                if (PlayerExperimentConfig.useMmcProgress == -2) {
                    PlayerExperimentConfig.useMmcProgress = PlayerExperimentConfig.getIntValue(-1, "mms_use_mmc_progress");
                }
                if (PlayerExperimentConfig.useMmcProgress > 0) {
                    if (isMainThread) {
                        Tracer.end("run", "com/dalveren/sz/mmsplayer/player/common/IPlayerReporter$2", "runnable");
                    }
                    return;
                }
            }
            // Position and duration are both cast to int; notifyProgress takes the duration first.
            int position = (int) ((MmsPlayer) PlayerReporter.this).getPosition();
            PlayerReporter playerReporter2 = PlayerReporter.this;
            playerReporter2.callbackDelegate.notifyProgress((int) ((MmsPlayer) playerReporter2).getDuration(), position);
            PlayerReporterData data = PlayerReporter.this.reporterData;
            // userPlayedPosition only grows, so after a seek back from 90000 to 30000 it stays at
            // 90000.
            if (position > data.userPlayedPosition) {
                data.userPlayedPosition = position;
            }
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/sz/mmsplayer/player/common/IPlayerReporter$2", "runnable");
            }
        }
    };

    public boolean hasPendingStop = false;
    public final androidx.activity.b_2 delayedPlayTask = new androidx.activity.b_2(this, 14);

    public PlayerListener reporterCallback = new PlayerListener();

    /**
     * The players' callback into this reporter; reporter is the reporter it belongs to.
     */
    public class PlayerListener implements PlayerControl.EmptyPlayerListener, PlayerControl.EmptyPlayerCallback {
        public final PlayerReporter reporter = PlayerReporter.this;

        /**
         * Sends onPlaying without waiting for business event 6. This happens only when the
         * core_player_onplaying_when_ready experiment is 1 (default 0) and a business callback is
         * set. It marks hasTriggeredPlaying, so a later event 6 arriving while businessState is
         * already 6 does not send it again.
         */
        public final void onTriggerOnPlayingDirectly() {
            boolean need = PlayerExperimentConfig.getIntValue(0, "core_player_onplaying_when_ready") == 1;
            MmsLogger.logWithTag("IPlayerReporter", "#onTriggerOnPlayingDirectly, need:" + need + ", lastPlayState:" + PlayerReporter.this.lastPlayState + ", businessState:" + PlayerReporter.this.businessState);
            if (need && PlayerReporter.this.playerCallback != null) {
                PlayerReporter.this.callbackDelegate.notifyPlaying();
                PlayerReporter.this.hasTriggeredPlaying = true;
            }
        }

        /**
         * Converts bits per second to bytes per second, for example 8000000 to 1000000, then casts
         * to int for MMSDataManager.
         */
        public static void updateSpeed(long bitsPerSecond) {
            MMSDataManager.getInstance().updateNetworkSpeed((int) (bitsPerSecond / 8L));
        }

        // The transfer id the CDN answered with (its "-UUID" header); the vod reporter sends it
        // as tx_uuid with the stream info.
        public final void updateTxUuid(String txUuid) {
            PlayerReporterState reporter = PlayerReporter.this.vodReporter;
            if (reporter != null) {
                reporter.playingVideoId = txUuid;
            }
        }

        // The load task key of the new source, passed on to the business callback.
        public final void onTaskKeyUpdate(String taskKey) {
            com.dalveren.sz.mmsplayer.player.playerview.PlayerListener callback = PlayerReporter.this.playerCallback;
            if (callback != null) {
                callback.onTaskKeyUpdate(taskKey);
            }
        }
    }

    public final String logTag = "IPlayerReporter@" + hashCode();

    public PlayerReporter() {
    }

    /**
     * Called for each URL tried, with urlIndex 0 for the first. A first URL that arrives after a
     * session has started resets the session. A later index keeps the session and records the
     * retry in loadCount and firstPlayTime.
     */
    public final void onGetPlayUrl(boolean useMmsData, @NonNull UrlResult urlResult, int urlIndex) {
        PlayerReporterData data = this.reporterData;
        // Read before any reset, so downloadTraceId comes from the current player; it is null when
        // there is no player.
        String traceId = hasPlayer() ? this.mediaPlayer.player.getTraceId() : null;
        if (data.playState != 0 && urlIndex == 0) {
            data.resetSession();
        }
        VodCommon vodCommon = data.commonData;
        vodCommon.vid = urlResult.vid;
        vodCommon.url = urlResult.url;
        vodCommon.defn = urlResult.defn;
        vodCommon.fps = urlResult.fps;
        vodCommon.duration = urlResult.duration;
        vodCommon.vbitrate = urlResult.bitrate;
        vodCommon.abitrate = urlResult.abitrate;
        // The codec is reported only with useMmsData; otherwise it is cleared so an earlier URL's
        // codec does not remain.
        if (useMmsData) {
            vodCommon.codec = urlResult.codecName;
        } else {
            vodCommon.codec = null;
        }
        vodCommon.width = urlResult.width;
        vodCommon.height = urlResult.height;
        vodCommon.size = urlResult.size;
        vodCommon.format = urlResult.getFormatByString();
        VodCommon vodCommon2 = data.commonData;
        vodCommon2.protocol = urlResult.protocol;
        vodCommon2.downloadTraceId = traceId;
        vodCommon2.urlIndex = urlIndex;
        vodCommon2.mmsplayerVersion = "18.0";
        // Every URL, retries included, gets a new random trace id, while downloadTraceId carries
        // the player's own.
        vodCommon2.traceId = UUID.randomUUID().toString();
        // The same estimate goes to both commonData.bandwidthWindow and bandwidthEstimate.
        int bandwidth = data.commonData.bandwidthWindow = urlResult.estimatedBandwidth;
        data.bitrateReported = useMmsData;
        data.bandwidthEstimate = bandwidth;
        data.maxSelectableBitrate = urlResult.maxSelectableBitrate;
        data.bandwidthUpdateTime = urlResult.updateTime;
        // These flags are cleared for every URL, so first frame, start, end and error are reported
        // again for this attempt, and the state becomes 1.
        PlaybackState playbackState = data.playbackState;
        playbackState.loadCount = urlIndex;
        playbackState.isFirstFrame = false;
        playbackState.isStarted = false;
        playbackState.isEndReported = false;
        playbackState.isError = false;
        if (urlIndex > 0) {
            playbackState.firstPlayTime = TimeUtil2.currentTimeMillis();
        }
        playbackState.startTime = TimeUtil2.currentTimeMillis();
        playbackState.state = 1;
        // A new PlayInfo is made each time and handed to eventReporter, so later event reports
        // carry this URL's play info. It copies businessAbTest at this moment.
        PlayInfo playInfo = new PlayInfo();
        data.playerInfo = playInfo;
        playInfo.useMmsData = useMmsData;
        playInfo.businessAbTest = data.businessAbTest;
        playInfo.abTest = urlResult.abTest;
        playInfo.extraInfo = data.extraInfo;
        com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporter eventReporter = data.eventReporter;
        int bufferCount = data.bufferCount;
        int playerType = data.playerType;
        VodCommon vodCommon3 = data.commonData;
        eventReporter.sequence = bufferCount;
        eventReporter.state = playerType;
        eventReporter.playInfo = playInfo;
        eventReporter.vodCommon = vodCommon3;
        MmsLogger.logWithTag(data.logTag, "#onGetPlayUrl, isUseMmsData: " + useMmsData + ", businessAbTest: " + data.businessAbTest + ", urlIndex: " + urlIndex + ", traceId:" + data.commonData.traceId + ", playUrl: " + urlResult);
        PlayerReporterState playerReporterState = this.vodReporter;
        if (playerReporterState != null) {
            playerReporterState.traceSource = urlResult.abTest;
        }
        // The protocol is cached under the URL; TransportCallback later adds the transport under
        // the same URL key.
        PrefetchSceneHelper.putCachedValue(urlResult.getUrl(), "protocol", urlResult.protocol);
        // A new TransportCallback is registered per URL, and it unregisters itself after its first
        // result.
        SoftCallbackRegistry.register(urlResult.url, false, new TransportCallback(this));
    }

    /**
     * Records the user's play request. vodReporter moves to state 20 and starts its reports and
     * heartbeat unless it is already 20 or 30, so a repeated play does not restart them.
     * reporterData sends its click-play event only on the move from 10 to 20. If the core player
     * already reports state 3, both reporters get the ready notification at once. Ends by firing
     * business event 2.
     */
    public void play() {
        if (this.clickPlayTime == 0L) {
            this.clickPlayTime = System.currentTimeMillis();
        }
        PlayerReporterState playerReporterState = this.vodReporter;
        if (playerReporterState != null && playerReporterState.state != 30 && playerReporterState.state != 20) {
            playerReporterState.state = 20;
            playerReporterState.clickPlayTime = System.currentTimeMillis();
            playerReporterState.firstFrameReported = false;
            ReportWorker.post(new a1(playerReporterState, 17));
            if (playerReporterState.state == 20) {
                ReportWorker.post(new com.appsflyer.internal.i(playerReporterState, 20));
            }
            ReportWorker.post(new CookieTaskRunnable(4));
            // The heartbeat first runs one second later, on the vod reporter's own handler.
            playerReporterState.mainHandler.postDelayed(playerReporterState.heartbeat, 1000L);
        }
        PlayerReporterData playerReporterData = this.reporterData;
        // These two timestamps are refreshed on every play, unlike clickPlayTime.
        playerReporterData.firstFrameTimestamp.actionPlayTime = TimeUtil2.currentTimeMillis();
        playerReporterData.playbackState.firstPlayTime = TimeUtil2.currentTimeMillis();
        if (playerReporterData.playState == 10) {
            playerReporterData.playState = 20;
            playerReporterData.maybeRefreshData();
            com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporter eventReporter = playerReporterData.eventReporter;
            boolean isLive = playerReporterData.isLive;
            eventReporter.reportVideoPlayEvent(2, -1, (int) playerReporterData.playerInstanceId, playerReporterData.bandwidthEstimate, playerReporterData.maxSelectableBitrate, -1, -1, -1, -1L, playerReporterData.cacheSize, -1L, null, isLive);
            MmsLogger.logWithTag(playerReporterData.logTag, "#onClickPlay cachedSize:" + playerReporterData.cacheSize + "KB isHitLocalCache:" + playerReporterData.isLive);
        }
        playerReporterData.pendingReport = false;
        if (hasPlayer() && this.mediaPlayer.player.getPlayerState() == 3) {
            PlayerReporterState playerReporterState3 = this.vodReporter;
            if (playerReporterState3 != null) {
                playerReporterState3.onPlayWhenReady();
            }
            this.reporterData.onPlayerStateReady(true);
        }
        // Cleared so that the next event 6 or direct trigger sends onPlaying again for this play.
        this.hasTriggeredPlaying = false;
        // With a delay set, delayedPlayTask is moved to run delayedTaskDelayMs after this play,
        // and the pending-stop mark set by updateBusinessState is cleared.
        if (this.delayedTaskDelayMs > 0L) {
            Handler handler = this.mainHandler;
            Runnable runnable = this.delayedPlayTask;
            handler.removeCallbacks(runnable);
            this.mainHandler.postDelayed(runnable, this.delayedTaskDelayMs);
            this.hasPendingStop = false;
        }
        forceFireEventState(2);
    }

    /**
     * Closes the vod report. Bandwidth info is refreshed first, but only if PlayerPool still finds
     * the player under playState and videoModel.keyId. State 20, set by play, posts a cancel event
     * and moves to 32. State 30 reports a user end. Any other state posts nothing.
     */
    public final void onStopPlay() {
        if (this.vodReporter != null) {
            if (hasPlayer()) {
                PlayerPool playerPool = PlayerPool.getInstance();
                String keyId = this.videoModel.keyId;
                if (playerPool.find(this.playState, keyId) != null) {
                    this.vodReporter.updateBandwidthInfo(this.mediaPlayer.player.getReporterData(), isPlayerPlaying());
                }
            }
            PlayerReporterState playerReporterState = this.vodReporter;
            if (playerReporterState.state == 20) {
                long userPlayingTime = playerReporterState.userPlayingTime;
                long playingDuration = playerReporterState.playingDuration;
                String playingVideoId = playerReporterState.playingVideoId;
                // Time since the vod reporter's click play, or 0 if it was never set; for example,
                // a click at 1000 and a stop at 3500 give 2500.
                long sinceClickPlay = playerReporterState.clickPlayTime > 0L ? System.currentTimeMillis() - playerReporterState.clickPlayTime : 0L;
                ReportWorker.post(new CancelPlayEventTask(playerReporterState, playingDuration, playingVideoId, sinceClickPlay, userPlayingTime));
                playerReporterState.state = 32;
                playerReporterState.resetPlayState();
            } else if (playerReporterState.state == 30) {
                playerReporterState.reportUserEndPlay();
            }
            // Clears every pending message on that handler, including the heartbeat posted by
            // play.
            playerReporterState.mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stored in both reporters. onGetPlayUrl copies reporterData's value into each new PlayInfo,
     * so a value set afterwards reaches only the next URL's PlayInfo.
     */
    public final void setBusinessAbTest(String abTest) {
        PlayerReporterState playerReporterState = this.vodReporter;
        if (playerReporterState != null) {
            playerReporterState.sourceKey = abTest;
            MmsLogger.logWithTag(playerReporterState.tag, "#setBusinessAbTest, abTest: " + abTest);
        }
        this.reporterData.businessAbTest = abTest;
    }

    /**
     * The same listener goes to callbackDelegate, which delivers callbacks, and to playerCallback,
     * which the null checks read. Passing null stops onBuffering and onPlaying.
     */
    public final void setPlayerCallback(com.dalveren.sz.mmsplayer.player.playerview.PlayerListener playerListener) {
        this.callbackDelegate.playerViewListener = playerListener;
        MmsLogger.logWithTag(this.logTag, "setPlayerCallback,  mCallbackDelegate = " + this.callbackDelegate.hashCode());
        this.playerCallback = playerListener;
    }

    public final void updateBusinessState(int state) {
        MmsLogger.logWithTag(this.logTag, "#updateBusinessState@" + PlayerUtils.playerTypeName(this.playState) + " " + PlayerUtils.eventName(state));
        this.businessState = state;
        // Business events 3, 4, 5 and 6 mark a pending stop. No other event clears the mark here;
        // play clears it only when a delayed task is set.
        if (state == 3 || state == 6 || state == 4 || state == 5) {
            this.hasPendingStop = true;
        }
    }

    public final String getPlayUrl() {
        if (this.mediaPlayer == null || !hasPlayer()) {
            return "";
        }
        return this.mediaPlayer.player.getPlayUrl();
    }

    /**
     * Reports 1 when there is no player, and otherwise the core player's own state.
     */
    public final int getCorePlayerState() {
        if (this.mediaPlayer == null || !hasPlayer()) {
            return 1;
        }
        return this.mediaPlayer.player.getPlayerState();
    }

    public final String getPlayerHash() {
        return (this.mediaPlayer == null || !hasPlayer()) ? "" : String.valueOf(this.mediaPlayer.player.hashCode());
    }

    public final boolean isPlayerPlaying() {
        PlayerModel playerModel = this.mediaPlayer;
        if (playerModel == null || playerModel.player == null) {
            return false;
        }
        return this.mediaPlayer.player.isPlaying();
    }

    /**
     * Both the model and its player must be non-null. Every player call in this class goes through
     * this check or the same pair of checks.
     */
    public final boolean hasPlayer() {
        PlayerModel playerModel = this.mediaPlayer;
        return (playerModel == null || playerModel.player == null) ? false : true;
    }

    /**
     * Sends the callback for a business event: event 2 may send onBuffering and event 6 may send
     * onPlaying. The event is then stored through updateBusinessState, except that event 2 in play
     * state 3 returns before it is stored.
     */
    public final void forceFireEventState(int event) {
        MmsLogger.logWithTag(this.logTag, "#forceFireEventState@" + PlayerUtils.playerTypeName(this.playState) + " " + PlayerUtils.eventName(event));
        boolean isStopped = this.playState == 3;
        // A repeated event 2 sends nothing. onBuffering also needs a business callback and a
        // delegate that is not already buffering, and it goes straight to the view listener.
        if (event == 2 && this.businessState != 2) {
            if (isStopped) {
                return;
            }
            if (this.playerCallback != null) {
                CallbackDelegate delegate = this.callbackDelegate;
                if (!delegate.isBuffering()) {
                    com.dalveren.sz.mmsplayer.player.playerview.PlayerListener listener = delegate.playerViewListener;
                    if (listener != null) {
                        listener.onBuffering();
                    }
                }
            }
        } else if (event == 6 && this.playerCallback != null && !isStopped) {
            // A new event 6 always sends onPlaying. A repeated one sends it only if onPlaying has
            // not gone out since the last play, for example when onTriggerOnPlayingDirectly did
            // not fire.
            if (this.businessState != 6) {
                this.callbackDelegate.notifyPlaying();
                this.hasTriggeredPlaying = true;
            } else if (!this.hasTriggeredPlaying) {
                this.callbackDelegate.notifyPlaying();
                this.hasTriggeredPlaying = true;
            }
        }
        updateBusinessState(event);
    }
}
