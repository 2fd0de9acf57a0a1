/*
 * Holds the mutable reporting state of one player and turns player callbacks into report tasks
 * posted to ReportWorker. setPlayUrl drops the cache-hit memo for the new URL and gives the
 * dispatcher a new VodCommon with a random trace id. The state value then gates which reports are
 * sent. A first frame is sent only in state 20, errors in state 10 or states 20 to 30, and an end
 * of play only in state 30, after which the state becomes 40. A heartbeat on the main Handler
 * reschedules itself every 2 seconds.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.camera.core.b0;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.mmsplayer.player.common.PlaybackException;
import com.dalveren.sz.mmsplayer.player.common.PlayerCommon;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.BandwidthInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.StartPositionRunnable;

import java.util.LinkedList;
import java.util.UUID;

public final class PlayerReporterState {
    public int playerType;
    public int playIndex;
    /** The scene the player is shown in (MmsPlayer.setSceneId). */
    public int sceneId;
    public String sourceKey;
    public String traceSource;
    public boolean preloaded;
    /**
     * The quality and buffer fields are volatile because the posted tasks read them, and some
     * tasks write memory and CPU readings back, when they run.
     */
    public volatile String fallbackQuality;
    public volatile String bandwidthKey;
    public volatile int startBuffer;
    public volatile int bufferTime;
    public volatile float speed;
    public volatile int bandwidthMin;
    public volatile int bandwidthMax;
    public volatile String locateInfo;
    public volatile double processMemory;
    public volatile double processCpu;
    public volatile double machineMemory;
    public volatile double machineCpu;
    /**
     * This is the reporting phase. This class compares it against 10, 20, 30 and 40, and
     * reportUserEndPlay moves it from 30 to 40.
     */
    public volatile int state = 0;
    @NonNull
    public String renderType = "texture_view";
    /**
     * Memoises, for up to 10 URLs, whether PlayerUtils found each one cached, so repeated reports
     * do not query again.
     */
    public LruCache<String, Boolean> hitCache = new LruCache<>(10);
    public final PlayerCommon playerCommon;
    /**
     * Every report from this state goes through this dispatcher. setPlayUrl replaces its VodCommon
     * each time.
     */
    public final VodReporter dispatcher = new VodReporter();
    public UrlResult urlResult;
    /**
     * This Handler is bound to the main looper, so the heartbeat always runs on the main thread
     * whatever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Object lock;
    /** The process CPU samples of the heartbeat (b0 kind 14), averaged into processCpu. */
    public final LinkedList<Double> pendingTasks;

    /** The heartbeat's type: the reporter state it samples for (b0 kind 14). */
    public abstract class HeartbeatTask implements Runnable {
        public final PlayerReporterState reporter = PlayerReporterState.this;
    }

    // Reschedules itself on the main handler every 2 seconds and posts a report task each time
    public final Runnable heartbeat = new HeartbeatTask() {
        @Override
        public final void run() {
            // Tracing brackets the body only when it runs on the main thread.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                Tracer.begin("run",
                        "com/dalveren/sz/mmsplayer/player/playerview/reporter/PlayerReporterState$2", "runnable");
            }
            // Removing pending copies first keeps at most one heartbeat queued, even when run is
            // also called directly.
            PlayerReporterState.this.mainHandler.removeCallbacks(this);
            PlayerReporterState owner = PlayerReporterState.this;
            owner.mainHandler.postDelayed(owner.heartbeat, 2000L);
            ReportWorker.post(new b0(this, 14));
            if (isMainThread) {
                Tracer.end("run",
                        "com/dalveren/sz/mmsplayer/player/playerview/reporter/PlayerReporterState$2", "runnable");
            }
        }
    };

    public long playingDuration;
    public String playingVideoId;
    public volatile long userPlayingTime;
    /**
     * Compared with the server start time in reportPlayProgress, which ignores values of 0 or
     * less, and with clickPlayTime in FirstFrameEventTask.
     */
    public long firstPullTime;
    public boolean firstFrameReported;
    /** The video codec the player decodes with (or the MIME subtype). */
    public volatile String videoCodec;
    /**
     * hasPendingLag, lagCount and lagStartTime are consumed by reportPlayProgress. A pending lag
     * produces reports only when lagCount is above 1.
     */
    public boolean hasPendingLag;
    public int lagCount;
    public long lagStartTime;
    /**
     * This is the wall-clock millisecond time of the play click. A value of 0 or less turns off
     * the startup cost report and makes the end report send 0 as the time since the click.
     */
    public long clickPlayTime;
    public String tag;

    public PlayerReporterState(int playerType, PlayerCommon playerCommon) {
        this.lock = new Object() {
        };

        this.pendingTasks = new LinkedList<>();
        // The player type in the tag lets log lines from several players be told apart.
        this.tag = "PlayerReporterState@" + String.valueOf(playerType);
        this.playerCommon = playerCommon;
    }

    /**
     * Returns false when there is no URL or when the query throws. A throwing query is not
     * memoised, so the next call queries again.
     */
    public final boolean isHitLocalCache() {
        try {
            if (this.urlResult != null && this.urlResult.getUrl() != null) {
                String key = this.urlResult.getUrl();
                Boolean cached = this.hitCache.get(key);
                boolean isHitCache;
                if (cached == null) {
                    isHitCache = PlayerUtils.queryIfCached(this.urlResult);
                    this.hitCache.put(key, isHitCache);
                    MmsLogger.logWithTag(this.tag, "isHitLocalCache, isHitCache: " + isHitCache + ", url: " + key);
                } else {
                    isHitCache = cached;
                }

                return isHitCache;
            }
        } catch (Exception e) {
            MmsLogger.logWithTag(this.tag, "isHitLocalCache, e = " + e);
        }
        return false;
    }

    /**
     * Play was clicked while the player was already ready, so no state change will bring the
     * first frame: it is reported now, once per play (play clears firstFrameReported), and only
     * in the startup state 20.
     */
    public final void onPlayWhenReady() {
        if (this.state == 20 && !this.firstFrameReported) {
            this.firstFrameReported = true;
            // The timestamp is taken now on the caller's thread, not when the worker runs the
            // task.
            ReportWorker.post(new FirstFrameEventTask(this, System.currentTimeMillis()));
            MmsLogger.logWithTag(this.tag, "#onPlayWhenReady");
        }
    }

    /**
     * Posts a task built from this state and 17. The play counters are then cleared on the
     * caller's thread straight away, without waiting for that task.
     */
    public final void resetPlayState() {
        ReportWorker.post(new com.facebook.appevents.j(this, 17));
        this.userPlayingTime = 0L;
        this.playingDuration = 0L;
        this.playingVideoId = null;
    }

    /**
     * A null loadInfo changes nothing. Buffer values are divided by 1000 using integer division,
     * so 2500 becomes 2. They are kept only for preloaded plays or when force is set, and are
     * zeroed otherwise. Speed, bandwidth range and locate info are always copied.
     */
    public final void updateBandwidthInfo(BandwidthInfo loadInfo, boolean force) {
        if (loadInfo != null) {
            boolean useLoadInfo = this.preloaded || force;
            if (useLoadInfo) {
                this.startBuffer = loadInfo.startBuffer / 1000;
                this.bufferTime = loadInfo.bufferTime / 1000;
            } else {
                this.startBuffer = 0;
                this.bufferTime = 0;
            }

            this.speed = loadInfo.speed;
            this.bandwidthMin = loadInfo.bandwidthMin;
            this.bandwidthMax = loadInfo.bandwidthMax;
            this.locateInfo = loadInfo.locateInfo;
        }

    }

    @NonNull
    public final PlayInfo buildPlayInfo() {
        PlayInfo pi = new PlayInfo();
        pi.preloaded = this.preloaded;
        pi.sourceKey = this.sourceKey;
        pi.traceSource = this.traceSource;
        return pi;
    }

    /**
     * A null url is stored as given, after which isHitLocalCache returns false and the bandwidth
     * lookups fall back to 0.
     */
    public final void setPlayUrl(int index, UrlResult url) {
        this.urlResult = url;
        this.playIndex = index;
        if (url != null && url.getUrl() != null) {
            // Dropping the memo entry forces the next isHitLocalCache call to query the cache
            // again for this URL.
            this.hitCache.remove(this.urlResult.getUrl());
        }

        VodCommon commonData = new VodCommon();
        // A new random UUID is generated for every setPlayUrl call, even when the same URL is set
        // again.
        commonData.traceId = UUID.randomUUID().toString();
        this.dispatcher.vodCommon = commonData;
        MmsLogger.logWithTag(this.tag, "#setPlayUrl index: " + index);
    }

    /**
     * The two state ranges do not overlap, so one call posts at most one task, built from the
     * exception and a reason string. Any other state sends nothing.
     */
    public final void reportVideoException(PlaybackException e) {
        if (this.state == 10) {
            ReportWorker.post(new com.facebook.internal.e(8, this, e, "PRE_LOADING_ERR"));
            MmsLogger.logWithTag(this.tag, "#reportVideoExceptionEvent PRE_LOADING_ERR");
        }

        if (this.state >= 20 && this.state < 31) {
            ReportWorker.post(new com.facebook.internal.e(8, this, e, "PLAY_ERR_NET_DISCONNECT"));
        }

    }

    /**
     * Each progress tick does three things. It updates playingDuration from the server start time.
     * In state 20 it reports the startup cost since the click. It also reports a pending lag.
     * serverIp stays null when there is no server info, and it is passed as the reason to the lag
     * tasks.
     */
    public final void reportPlayProgress() {
        long currentTime = System.currentTimeMillis();
        UrlResult url = this.urlResult;
        ExoPlayerManager.ServerInfo serverInfo;
        String serverIp;
        if (url != null && url.getUrl() != null
                && (serverInfo = ExoPlayerManager.getInstance().getServerInfo(this.urlResult.getUrl())) != null) {
            serverIp = serverInfo.serverIp;
            long startTime = serverInfo.startTime;
            long firstPullTime = this.firstPullTime;
            long duration = startTime - firstPullTime;
            // The duration is updated only when both times are meaningful. For example, start 5300
            // and first pull 5000 give 300. Otherwise the old value is kept.
            if (duration > 0L && firstPullTime > 0L) {
                this.playingDuration = duration;
            }
        } else {
            serverIp = null;
        }

        if (this.state == 20) {
            long clickPlayTime = this.clickPlayTime;
            if (clickPlayTime > 0L) {
                // For example, click 1000 and now 1080 give 80, which is over 50, so a
                // VideoLagTask is posted. Every progress call made while still in state 20 posts
                // another one.
                int lagCost = (int) (currentTime - clickPlayTime);
                if (lagCost > 50) {
                    ReportWorker.post(new VideoLagTask(this, lagCost, serverIp));
                }
            }
        }

        if (this.hasPendingLag) {
            // The flag is cleared before lagCount is checked, so a lag with a count of 1 or less
            // is dropped rather than kept for the next call.
            this.hasPendingLag = false;
            if (this.lagCount > 1) {
                // The clock is read separately for the two posted durations, so they can differ
                // slightly. Only the first one is gated by the 10 ms threshold.
                long lagCost = System.currentTimeMillis() - this.lagStartTime;
                if (lagCost > 10L) {
                    ReportWorker.post(new VideoLagDurationTask(this, lagCost, serverIp));
                }
                int lagDuration = (int) (System.currentTimeMillis() - this.lagStartTime);
                ReportWorker.post(new StartPositionRunnable(lagDuration, 1, this));
            }
        }
    }

    public final void reportUserEndPlay() {
        // Acts only in state 30 and then leaves it, so repeated calls send a single end report.
        // The values are captured before resetPlayState clears them.
        if (this.state == 30) {
            long userPlayingTime = this.userPlayingTime;
            long playingDuration = this.playingDuration;
            String playingVideoId = this.playingVideoId;
            long sinceClickPlay = this.clickPlayTime > 0L ? System.currentTimeMillis() - this.clickPlayTime : 0L;
            // The arguments fill UserEndPlayEventTask's playingTime, reason, firstFrameTime and
            // totalTime with the playing duration, video id, time since click and user playing
            // time.
            ReportWorker.post(new UserEndPlayEventTask(this, playingDuration, playingVideoId, sinceClickPlay, userPlayingTime));
            this.resetPlayState();
            this.state = 40;
        }

    }

}
