/*
 * Drives playback for one view through a shared player pool, and keeps two report stores in step:
 * the optional legacy vodReporter and reporterData. prepare builds URLs and derives a pool key
 * from the first URL and this instance. It then hands any old pooled player back when the key
 * changed, registers the recycle callback, and claims a warmed or idle pooled model bound to the
 * view. resume reuses that model when the pool still holds its key, and otherwise runs prepare
 * again. play resets the lifecycle flags, resumes, and notifies performance listeners of LCP once.
 * pause and the view detach callback first check that the pool still has this key, since another
 * owner may have taken the player.
 */
package com.dalveren.sz.mmsplayer.player;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.camera.camera2.internal.i3;
import androidx.constraintlayout.widget.i;

import com.google.android.exoplayer2.ExoPlayer;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.performance.PerformanceListener;
import com.dalveren.sz.mmsplayer.performance.PerformanceListenerHub;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.common.PlayerReporter;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayer.player.control.MmsPlayCheck;
import com.dalveren.sz.mmsplayer.player.exoplayer.ExoPlayerDelegate;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerModel;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerPool;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.player.playerview.VideoModel;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.ReportWorker;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.FirstFrameEventTimestamp;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.MemoryMonitor;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlGeneratorImpl;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayer.util.PageNameUtil;
import com.dalveren.sz.mmsplayer.util.TimeUtil2;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.video_player.player.listeners.PlaybackEventListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MmsPlayer extends PlayerReporter {
    /**
     * Carries this instance's hash code. The same hash is part of every pool key prepare builds,
     * so log lines and keys of one player can be matched.
     */
    public final String logTag3 = "ShopeeMmsPlayer@" + hashCode();

    /**
     * Passed as the start time to genPlayerUrls in prepare; nothing shown here changes it from -1.
     */
    public long startTime = -1L;

    public final PlayerView2 playerView;

    /**
     * play resets all four and sets hasStarted after resume. The LCP notification runs only while
     * isStopped, lcpNotified and isReleased are all false.
     */
    public boolean isStopped;
    public boolean hasStarted;
    public boolean lcpNotified;
    public boolean isReleased;

    public final UrlGeneratorImpl urlGenerator;

    /**
     * mmsData, sourceUrl, customParam and urlType are inputs to genPlayerUrls, so they must be set
     * before prepare runs.
     */
    public MmsData mmsData;

    public String sourceUrl;
    public String customParam;
    public int urlType;

    /**
     * May be null, in which case a recycle only updates reporterData.
     */
    public StringCallback playerViewCallback;

    public MmsPlayCheck mmsPlayCheck;

    /**
     * Start and end of the progress span; prepare clears both.
     */
    public long progressStartTime;
    public long progressEndTime;

    /**
     * prepare stores this callback in the pool's playerViewRefs behind a WeakReference. Because
     * this final field keeps it strongly reachable, the pool entry stays valid for as long as this
     * player lives. When fired, it marks reporterData as recycled before forwarding its argument
     * to playerViewCallback.
     */
    public final StringCallback recycleCallback = new StringCallback() {
        @Override
        public final void onResult(String param) {
            reporterData.onRecycled();
            StringCallback callback = playerViewCallback;
            if (callback != null) {
                callback.onResult(param);
            }
        }
    };

    /**
     * The player type is stored in the inherited playState field. Every later pool lookup compares
     * that field against model.playerType, and both reporters copy it.
     */
    public MmsPlayer(PlayerView2 view, int playerType) {
        this.playerView = view;
        playState = playerType;
        MmsLogger.logWithTag(logTag3, "create player ShopeeMmsPlayer@" + PlayerUtils.playerTypeName(playerType) + ", and view  IPlayerView@" + view.hashCode());
        this.abTestEnabled = false;
        // Config is loaded lazily. If it is still null afterwards, the toggle counts as off and
        // the legacy reporter is created.
        if (CloudConfigLoader.config == null) {
            CloudConfigLoader.loadConfig();
        }
        MmsPlayerConfigModel model = CloudConfigLoader.config;
        boolean closeOldReport = model != null && model.closeOldReportToggle;
        MmsLogger.logWithTag("CloudConfig", "#getCloseOldReportToggle " + closeOldReport);
        if (!closeOldReport) {
            this.vodReporter = new PlayerReporterState(this.hashCode(), this);
        }
        // The legacy reporter's tag gains the type name as a prefix: a tag "T" becomes
        // "PlayerReporterState@<type name>_T".
        PlayerReporterState reporter = this.vodReporter;
        if (reporter != null) {
            int type = playState;
            reporter.playerType = type;
            reporter.tag = "PlayerReporterState@" + PlayerUtils.playerTypeName(type) + "_" + reporter.tag;
        }
        reporterData.playerType = playState;
        // Lets the pooled player be unbound from this view when the view leaves its window.
        view.setDetachedFromWindowCallback(this::onViewDetached);

        this.urlGenerator = new UrlGeneratorImpl();
        PlayerReporterState reporter1 = this.vodReporter;
        if (reporter1 != null) {
            reporter1.renderType = view.getSurfaceType();
        }
        reporterData.renderViewType = view.getSurfaceType();

        // reporterData always gets the page name from the view's context. prepareOptions only
        // takes it when no page name was set before, so a preset value wins.
        String currentPageName = PageNameUtil.getCurrentPageName(view.getContext());
        reporterData.commonData.viewTreePageName = currentPageName;
        PlayerPool.PrepareOptions options = this.prepareOptions;
        if (options.pageName == null) {
            options.pageName = currentPageName;
        }
    }

    /**
     * The id goes into prepareOptions, which prepare passes to genPlayerUrls and to the pool, and
     * into both reporters. It must be set before prepare to shape the URLs.
     */
    public final void setSceneId(int sceneId) {
        MmsLogger.logWithTag(logTag3, "#setSceneId@" + PlayerUtils.playerTypeName(playState) + " " + sceneId);
        this.prepareOptions.sceneId = sceneId;
        PlayerReporterState reporter = this.vodReporter;
        if (reporter != null) {
            reporter.sceneId = sceneId;
            MmsLogger.logWithTag(reporter.tag, "#setSceneId sceneId:" + sceneId);
        }
        reporterData.videoPlayType = sceneId;
    }

    /**
     * Only videoModel changes, and prepare hands videoModel to the pool; a running player is not
     * touched here.
     */
    public final void setAutoPlay(boolean value) {
        MmsLogger.logWithTag(logTag3, "#setAutoPlay@" + PlayerUtils.playerTypeName(playState) + " " + value);
        this.videoModel.isAutoPlay = value;
    }

    /**
     * Stored on videoModel for the pool to read when prepare passes it on.
     */
    public final void setRepeat(boolean repeat) {
        MmsLogger.logWithTag(logTag3, "#setRepeat@" + PlayerUtils.playerTypeName(playState) + " " + repeat);
        this.videoModel.isRepeat = repeat;
        PlayerModel playerModel = this.mediaPlayer;
        if (playerModel != null) {
            playerModel.getClass();
        }
    }

    /**
     * videoModel and the current PlayerModel's muted field are written unconditionally. The
     * underlying player is told only while the pool still holds an entry for this type and key, so
     * a model taken over by another owner is not muted from here.
     */
    public final void setMute(boolean mute) {
        this.videoModel.isMute = mute;
        PlayerModel playerModel = this.mediaPlayer;
        if (playerModel != null) {
            playerModel.muted = mute;
        }

        PlayerPool instance = PlayerPool.getInstance();
        String keyId = this.videoModel.keyId;
        if (instance.find(this.playState, keyId) == null) {
            return;
        }
        if (hasPlayer()) {
            this.mediaPlayer.player.setMuted(mute);
            MmsLogger.logWithTag(logTag3, "#setMute@" + PlayerUtils.playerTypeName(playState) + " " + mute);
        }
    }

    public final void setIsFirstVideo(boolean isFirstVideo) {
        MmsLogger.logWithTag(logTag3, "#setIsFirstVideo@" + PlayerUtils.playerTypeName(playState) + " " + isFirstVideo);
        reporterData.commonData.isFirstVideo = isFirstVideo;
    }

    public final void setBizId(int bizId) {
        MmsLogger.logWithTag(logTag3, "#setBizId@" + PlayerUtils.playerTypeName(playState) + " " + bizId);
        // Read by genPlayerUrls and the pool through prepareOptions on the next prepare.
        this.prepareOptions.bizId = bizId;
    }

    public final void setPageId(int id) {
        MmsLogger.logWithTag(logTag3, "#setPageId@" + PlayerUtils.playerTypeName(playState) + " " + id);
        // Reaches the pool through prepareOptions in prepareVideoPlayer.
        this.prepareOptions.pageId = id;
    }

    @Override
    public final void play() {
        // The flags are cleared before anything else, so every play call may notify LCP again.
        isStopped = false;
        hasStarted = false;
        lcpNotified = false;
        isReleased = false;
        super.play();
        MmsLogger.logWithTag(logTag3, "#play@" + PlayerUtils.playerTypeName(playState));
        resume();
        hasStarted = true;
        // resume can reach prepare, and prepare calls play again when the old player was playing.
        // That inner call sets lcpNotified, and this check then stops the outer call from
        // notifying a second time.
        if (!isStopped && !lcpNotified && !isReleased) {
            try {
                i layout = this.layoutState;
                // These two calls throw when urlResults is null or empty, or when layoutState is
                // null. The catch then only logs, and lcpNotified stays false.
                videoModel.urlResults.get(0).toString();
                layout.getClass();
                PerformanceListenerHub hub = PerformanceListenerHub.SingletonHolder.INSTANCE;
                // If a listener throws, the loop stops at that listener. The catch logs it, later
                // listeners miss onLcpReady, and lcpNotified stays false.
                if (!hub.listeners.isEmpty()) {
                    Iterator<PerformanceListener> it = hub.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onLcpReady();
                    }
                }
                lcpNotified = true;
            } catch (Throwable th) {
                MmsLogger.logWithTag(logTag3, "LCP callback throwable " + th.toString());
            }
        }
    }

    /**
     * The view's detach callback. The pooled player stops rendering into the detached view:
     * it is unbound when it is still this player's and still bound to this view; resume() binds
     * it again. Playback state and reports are left to pause and the callers.
     */
    public final void onViewDetached() {
        MmsLogger.logWithTag(logTag3, "#onViewDetached@" + PlayerUtils.playerTypeName(playState) + ", @view_" + this.playerView.hashCode());
        if (PlayerPool.getInstance().find(playState, videoModel.keyId) == null) {
            MmsLogger.logWithTag(logTag3, "#onViewDetached already reused, return");
            return;
        }
        if (hasPlayer() && this.mediaPlayer.player.getPlayerView() == this.playerView) {
            this.mediaPlayer.player.setPlayerView(null);
        }
    }

    /**
     * Returns -1 when no player is held. pause casts this to int for notifyProgress.
     */
    public final long getPosition() {
        if (hasPlayer()) {
            return mediaPlayer.player.getCurrentPosition();
        }
        return -1L;
    }

    public final long getDuration() {
        if (hasPlayer()) {
            return mediaPlayer.player.getDuration();
        }
        return -1L;
    }

    public final void pause() {
        MmsLogger.logWithTag(logTag3, "#pause@" + PlayerUtils.playerTypeName(playState) + ", @internalPlayer_" + getPlayerHash());

        // When the pool no longer holds this type and key, the pooled player may be playing for
        // another owner. pause then returns before touching the player, the reports or the
        // callbacks.
        PlayerPool instance = PlayerPool.getInstance();
        String keyId = videoModel.keyId;
        if (instance.find(playState, keyId) == null) {
            MmsLogger.logWithTag(logTag3, "#pause already reused, return");
            return;
        }
        if (hasPlayer()) {
            mediaPlayer.player.pause();
        }
        if (hasPlayer()) {
            // bufferStartTime only moves forward. Example: with the state at 3 or above and the
            // position at 4000 against a stored 2500, it becomes 4000 and lastBufferTime takes the
            // duration; a position of 1000 leaves both unchanged.
            if (mediaPlayer.player.getPlayerState() >= 3 && mediaPlayer.player.getCurrentPosition() >= bufferStartTime) {
                bufferStartTime = mediaPlayer.player.getCurrentPosition();
                lastBufferTime = mediaPlayer.player.getDuration();
            }
        }
        onStopPlay();
        PlayerReporterData data = reporterData;
        // Only the move from 20 to 32 sends events. A second pause without a new transition to 20
        // therefore reports nothing.
        if (data.playState == 20) {
            data.playState = 32;
            data.maybeRefreshData();
            boolean isPlaying = data.isPlaying;
            int startPlayCost = -1;
            // The cost is the time elapsed since actionPlayTime. Example: 3500 now minus 1000
            // gives 2500; when actionPlayTime is not positive, it stays -1.
            if (data.firstFrameTimestamp.actionPlayTime > 0) {
                startPlayCost = (int) (TimeUtil2.currentTimeMillis() - data.firstFrameTimestamp.actionPlayTime);
            }
            data.eventReporter.reportVideoPlayEvent(7, -1, (int) data.playerInstanceId, data.videoWidth, data.videoHeight, data.getActionPlayCost(), startPlayCost, (isPlaying ? 1 : 0), TimeUtil2.currentTimeMillis(),
                    data.cacheSize, data.getPlayToFirstFrameCost(), null, data.isLive);
            int firstPkgCost = (int) data.firstPkgCost;
            int downloadSpeed = data.videoDownloadSpeed;
            int cachedBitrate = data.getCachedBitrate();
            int cachedDuration = data.getCachedDuration();
            double cpuUsage = CpuMonitor.getInstance().getCpuUsage();
            CpuMonitor sampler = CpuMonitor.getInstance();
            sampler.lastSampleTime = SystemClock.uptimeMillis();
            // Memory is passed as method references rather than values, leaving the reads to
            // reportVideoPlayStatsEvent.
            data.eventReporter.reportVideoPlayStatsEvent(cpuUsage, sampler.machineCpuUsage, 7, firstPkgCost, downloadSpeed, cachedBitrate, cachedDuration, data.videoWidth, data.videoHeight, -1L, -1L,
                    MemoryMonitor::getProcessMemory, MemoryMonitor::getMachineMemory);
        }
        // Cleared whether or not a report went out, so the next pause's startPlayCost is -1 unless
        // actionPlayTime is set again.
        data.firstFrameTimestamp.actionPlayTime = -1L;
        data.bitrateReported = true;
        // Here playState holds the player type. Only type 3 on the old callback path gets a final
        // progress update, and it carries -1 values when no player is held.
        if (3 == this.playState && !this.callbackDelegate.useNewCallback) {
            this.callbackDelegate.notifyProgress((int) getDuration(), (int) getPosition());
        }
        if (!this.callbackDelegate.useNewCallback) {
            com.dalveren.sz.mmsplayer.player.playerview.PlayerListener listener = this.callbackDelegate.playerViewListener;
            if (listener != null) {
                listener.onPause();
            }
        }
        this.callbackDelegate.onPlayerChange(PlayerStateTransitions.StateTrigger.PAUSE_TRIGGER_STATE_CHANGE, this);

        // Drops every pending main-thread message, including the progressTask that resume posts,
        // so progress updates stop until the next resume.
        this.mainHandler.removeCallbacksAndMessages(null);
        pauseTime = 0L;
    }

    /**
     * The steps run in this order: build URLs, hand back the old pooled player if the key changed,
     * move the recycle callback to the new key, let the pool prepare, claim a model, then bind the
     * view and reset reporting. The old key has to be used for find and returnPlayer before
     * videoModel.keyId is overwritten.
     */
    public final void prepare() {
        UrlGeneratorImpl urlGenerator = this.urlGenerator;
        MmsData mmsData = this.mmsData;
        String sourceUrl = this.sourceUrl;
        String traceId = this.pendingTraceId;
        int type = this.urlType;
        long startTime = this.startTime;
        PlayerPool.PrepareOptions options = this.prepareOptions;
        // The Boolean half of the pair is copied to vodReporter.preloaded and
        // prepareOptions.preloaded.
        Pair<List<UrlResult>, Boolean> result = urlGenerator.genPlayerUrls(mmsData, sourceUrl, traceId, type, startTime, options.bizId, options.sceneId, this.customParam);
        List<UrlResult> urlResultList = result.first;
        PlayerReporterState reporter2 = this.vodReporter;
        if (reporter2 != null) {
            reporter2.preloaded = result.second;
        }
        // The first URL is reported with index 0, which matches the currPlayUrlIndex reset below.
        if (urlResultList != null && urlResultList.size() > 0) {
            UrlResult urlResult1 = urlResultList.get(0);
            onGetPlayUrl(result.second, urlResult1, 0);
        }
        this.prepareOptions.preloaded = result.second;
        this.videoModel.urlResults = urlResultList;
        this.videoModel.currPlayUrlIndex = 0;
        // The key joins the first URL, this instance's hash and ",feed_no", e.g.
        // "u,12345,feed_no". Two players on the same URL thus use different keys as long as their
        // hash codes differ.
        String newKeyId = urlResultList.get(0).getUrl() + "," + this.hashCode() + ",feed_no";
        // 1 or 0 when the previous player was destroyed (whether it was playing), -1 otherwise
        int wasPlaying;
        // Example: old key "a,7,feed_no" and new key "b,7,feed_no" with the player playing give
        // wasPlaying 1. The same URL gives -1, and the pooled player is kept.
        if (!hasPlayer() || TextUtils.isEmpty(this.videoModel.keyId) || this.videoModel.keyId.equals(newKeyId)) {
            wasPlaying = -1;
        } else {
            MmsLogger.logWithTag(logTag3, "#maybeDestroyLastPlayerModel last PlayerModel not null, and url changed, need destroy.");
            wasPlaying = this.mediaPlayer.player.isPlaying() ? 1 : 0;
            PlayerPool instance = PlayerPool.getInstance();
            String keyId = this.videoModel.keyId;
            // If the pool already lost the old key, nothing is returned. wasPlaying keeps its
            // value, so the restart at the end can still happen.
            if (instance.find(this.playState, keyId) == null) {
                MmsLogger.logWithTag(logTag3, "#maybeDestroyLastPlayerModel last PlayerModel already reused, return.");
            } else {
                if (hasPlayer()) {
                    this.mediaPlayer.player.pause();
                    this.mediaPlayer.player.resume();
                    // The view is detached before returnPlayer, so the released player no longer
                    // renders into this view.
                    this.mediaPlayer.player.setPlayerView(null);
                }
                PlayerPool instance2 = PlayerPool.getInstance();
                String keyId2 = this.videoModel.keyId;
                instance2.returnPlayer(this.playState, keyId2);
            }
        }
        this.videoModel.keyId = newKeyId;
        MmsLogger.logWithTag(logTag3, "#prepare@" + PlayerUtils.playerTypeName(playState) + ", videoModel = " + this.videoModel);
        PlayerReporterState reporter = this.vodReporter;
        if (reporter != null) {
            // The codec name of the first URL becomes the legacy reporter's bandwidth key.
            reporter.bandwidthKey = urlResultList.get(0).codecName;
        }
        PlayerPool instance3 = PlayerPool.getInstance();
        int playType2 = this.playState;
        VideoModel videoModel = this.videoModel;
        StringCallback recycleCallback = this.recycleCallback;
        PlayerControl.EmptyPlayerCallback emptyPlayerListener = this.stateCallback;
        PlayerControl.EmptyPlayerListener emptyPlayerCallback = this.reporterCallback;
        PlayerPool.PrepareOptions options2 = this.prepareOptions;
        // The callback is moved rather than added. Every other key mapping to it is removed first,
        // so after a clean run only the new key points at this player's callback. The key set is
        // copied so that removals do not disturb the loop.
        if (recycleCallback != null && !TextUtils.isEmpty(videoModel.keyId)) {
            try {
                HashSet<String> keys = new HashSet<>(instance3.playerViewRefs.keySet());
                for (String key : keys) {
                    WeakReference<StringCallback> callbackRef = instance3.playerViewRefs.get(key);
                    if (callbackRef != null && callbackRef.get() == recycleCallback) {
                        instance3.playerViewRefs.remove(key);
                    }
                }
            } catch (Throwable th) {
                MmsLogger.errorWithThrowable(th, "prepareVideoPlayer clear recycleCallback " + recycleCallback);
            }
            instance3.playerViewRefs.put(videoModel.keyId, new WeakReference<>(recycleCallback));
            if (instance3.playerViewRefs.size() != 0) {
                Iterator<Map.Entry<String, WeakReference<StringCallback>>> it = instance3.playerViewRefs.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, WeakReference<StringCallback>> next = it.next();
                    // Drops entries whose callbacks were garbage collected, keeping the map
                    // limited to live players.
                    if (next != null && next.getValue() != null && next.getValue().get() == null) {
                        it.remove();
                    }
                }
            }
        }
        // The two callbacks are passed in the order the pool's method takes them. The claim below
        // looks up the model this call prepared.
        instance3.prepareVideoPlayer(playType2, videoModel, 0, emptyPlayerListener, emptyPlayerCallback, options2);

        PlayerPool instance4 = PlayerPool.getInstance();
        String keyId3 = this.videoModel.keyId;
        int type2 = this.playState;
        MmsLogger.logWithTag("PlayerPool", "#getPreparePlayer start keyId:" + keyId3);
        PlayerModel preparedPlayer = null;
        // An exact key and type match wins and is marked unavailable; this is the model
        // prepareVideoPlayer or an earlier preload set up for this key.
        if (!TextUtils.isEmpty(keyId3)) {
            boolean found = false;
            for (PlayerModel model : instance4.players) {
                if (keyId3.equals(model.keyId) && type2 == model.playerType) {
                    model.isAvailable = false;
                    preparedPlayer = model;
                    found = true;
                    break;
                }
            }
            if (found) {
                MmsLogger.logWithTag("PlayerPool", "#getPreparePlayer 找到预热的player:" + preparedPlayer);
            } else {
                // no warmed-up player for this key: take an idle one of the same type
                for (PlayerModel model : instance4.players) {
                    if (!model.isAvailable || type2 != model.playerType) {
                        continue;
                    }
                    MmsLogger.logWithTag("PlayerPool", "#getPreparePlayer 找不到已经预热的，返回一个闲置的player:" + model);
                    // The idle model is claimed under the new key. Clearing hasPrepare keeps
                    // resume from taking its retry branch for this model until it is prepared
                    // again.
                    model.hasPrepare = false;
                    model.isAvailable = false;
                    model.keyId = keyId3;
                    model.accessTime = System.currentTimeMillis();
                    preparedPlayer = model;
                    break;
                }
                MmsLogger.logWithTag("PlayerPool", "#printPlayerList " + instance4.players);
            }
        }
        // Null when the key is empty or neither loop found a model.
        this.mediaPlayer = preparedPlayer;

        // With no model, prepare stops after logging. The view bind, the resets and the restart
        // are skipped, while the new key and the callback registration remain.
        if (!hasPlayer()) {
            MmsLogger.errorWithThrowable(new NullPointerException(), "ShopeeMmsPlayer_" + PlayerUtils.playerTypeName(playState) + " prepareVideoPlayer empty model, won't happen");
            return;
        }
        // The player is bound and held paused; playback starts only through play or resume.
        this.mediaPlayer.player.setPlayerView(this.playerView);
        this.mediaPlayer.player.pause();
        this.hasNetworkError = false;
        this.progressStartTime = 0L;
        this.progressEndTime = 0L;
        List<UrlResult> urlResults = this.videoModel.urlResults;
        if (urlResults != null && urlResults.size() > 0) {
            PlayerReporterState reporter3 = this.vodReporter;
            if (reporter3 != null) {
                reporter3.setPlayUrl(0, this.videoModel.urlResults.get(0));
            }
        }
        PlayerReporterState reporter4 = this.vodReporter;
        if (reporter4 != null) {
            // Per-URL counters of the legacy reporter go back to their defaults, so stats from the
            // previous URL do not carry over.
            reporter4.state = 10;
            reporter4.firstPullTime = System.currentTimeMillis();
            reporter4.lagCount = 0;
            reporter4.hasPendingLag = false;
            reporter4.lagStartTime = 0L;
            reporter4.firstFrameReported = false;
            reporter4.clickPlayTime = 0L;
            reporter4.userPlayingTime = 0L;
            reporter4.playingDuration = 0L;
            reporter4.playingVideoId = null;
            reporter4.fallbackQuality = null;
            reporter4.startBuffer = 0;
            reporter4.bufferTime = 0;
            reporter4.bandwidthMin = 0;
            reporter4.bandwidthMax = 0;
            reporter4.locateInfo = null;
            reporter4.speed = 0.0f;
            reporter4.processMemory = 0.0d;
            reporter4.machineMemory = 0.0d;
            reporter4.processCpu = 0.0d;
            reporter4.machineCpu = 0.0d;
            MmsLogger.logWithTag(reporter4.tag, "#onPreparePlayer");
        }
        PlayerReporterData data = this.reporterData;
        // Resets to state 10. Since pause only reports from 20, a pause before that state is
        // reached sends no play events.
        data.playState = 10;
        data.isLive = false;
        data.videoDownloadSpeed = -1;
        data.startTime = TimeUtil2.currentTimeMillis();
        data.firstFrameTime = -1L;
        data.isPlaying = false;
        data.firstFrameTimestamp.actionPlayTime = -1L;
        data.startPlayCost = -1;
        data.playStarted = false;
        data.enabled = false;
        data.playerInstanceId = -1L;
        data.loadingCount = 0;
        data.isLoading = false;
        data.loadingStart = -1L;
        data.loadingStartTime = -1L;
        data.firstPkgCost = -1L;
        data.cacheSize = -1L;
        // A fresh timestamp replaces the old one, so actionPlayTime and the other marks start
        // clean. It carries over lastPlayTime and lastSeekTime.
        FirstFrameEventTimestamp timestamp = new FirstFrameEventTimestamp();
        data.firstFrameTimestamp = timestamp;
        timestamp.setupMmsdataTime = data.lastPlayTime;
        timestamp.setupUrlTime = data.lastSeekTime;
        ReportWorker.post(new i3(data, 19));
        PlayerReporterData decodeData = this.reporterData;
        // decodeMethod is 1 for soft decoding and 0 otherwise.
        int softDecode = this.prepareOptions.softDecode ? 1 : 0;
        decodeData.commonData.decodeMethod = softDecode;
        MmsLogger.logWithTag(decodeData.logTag, "#setDecodeMethod isSoftDecode:" + (softDecode != 0));
        if (hasPlayer()) {
            PlayerReporterState reporter5 = this.vodReporter;
            if (reporter5 != null) {
                reporter5.updateBandwidthInfo(this.mediaPlayer.player.getReporterData(), isPlayerPlaying());
            }
        }
        MmsLogger.logWithTag(logTag3, "#prepare@" + PlayerUtils.playerTypeName(playState) + " END. " + (hasPlayer() ? PlayerUtils.stateName(this.mediaPlayer.player.getPlayerState()) : "") + " use @internalPlayer_" + getPlayerHash() + " for @view_" + this.playerView.hashCode());
        // Only 1 restarts playback, through play and resume with the new key. With 0 (the old
        // player was paused) or -1, the new player stays paused.
        if (wasPlaying > 0) {
            play();
        }
    }

    /**
     * The ready check matches any pool model with this key and type, not necessarily
     * this.mediaPlayer. If no player is held, the key is gone, or the state is 1, the path falls
     * through to prepare.
     */
    public final void resume() {
        MmsLogger.logWithTag(logTag3, "#resume@" + PlayerUtils.playerTypeName(playState) + " " + (hasPlayer() ? PlayerUtils.stateName(this.mediaPlayer.player.getPlayerState()) : ""));
        String keyId = this.videoModel.keyId;
        boolean reusedPlayer = false;
        if (hasPlayer()) {
            PlayerPool instance = PlayerPool.getInstance();
            String keyId2 = this.videoModel.keyId;
            int type = this.playState;
            boolean hasReadyPlayer = false;
            if (!TextUtils.isEmpty(keyId2) && instance.players != null && instance.players.size() > 0) {
                for (PlayerModel model : instance.players) {
                    if (keyId2.equals(model.keyId) && type == model.playerType) {
                        MmsLogger.logWithTag("PlayerPool", "#hasReadyPlayer " + model);
                        hasReadyPlayer = true;
                        break;
                    }
                }
            }
            // A ready player not in state 1 resumes playback and, if the pool rebound it to another view,
            // moved back to this view. No new prepare is needed.
            if (hasReadyPlayer && this.mediaPlayer.player.getPlayerState() != 1) {
                this.mediaPlayer.player.resumePlayback();
                PlayerView2 boundView = this.mediaPlayer.player.getPlayerView();
                PlayerView2 ownView = this.playerView;
                if (boundView != ownView) {
                    this.mediaPlayer.player.setPlayerView(ownView);
                    MmsLogger.logWithTag(logTag3, "#resume find player replaced, bind the new @internalPlayer_" + getPlayerHash() + " to the old @view_" + this.playerView.hashCode());
                }
                MmsLogger.logWithTag(logTag3, "#resume (already prepare): reuse @internalPlayer_" + getPlayerHash() + " for @view_" + this.playerView.hashCode() + ", playbackState:" + PlayerUtils.stateName(this.mediaPlayer.player.getPlayerState()));
                reusedPlayer = true;
            } else if (hasPlayer() && this.mediaPlayer.player.getPlayerState() == 1) {
                PlayerModel playerModel = this.mediaPlayer;
                if (playerModel.hasPrepare) {
                    PlayerControl playerControl = playerModel.player;
                    if (playerControl instanceof ExoPlayerDelegate) {
                        ExoPlayerDelegate exoPlayerDelegate = (ExoPlayerDelegate) playerControl;
                        MmsLogger.logWithTag(exoPlayerDelegate.tag, "retry");
                        ExoPlayer exoPlayer = exoPlayerDelegate.player;
                        exoPlayer.prepare();
                        exoPlayerDelegate.prepareState = 2;
                        PlaybackEventListener tracker = exoPlayerDelegate.playbackTracker;
                        if (tracker != null) {
                            tracker.onRetry();
                        }
                    }
                }
            }
        }
        // After prepare, super.play and the player's own prepare run only when a model was
        // claimed.
        if (!reusedPlayer) {
            MmsLogger.logWithTag(logTag3, "#resume (need prepare): player null, run prepare");
            prepare();
            if (hasPlayer()) {
                super.play();
                this.mediaPlayer.player.prepare();
            }
        }
        // Moves the business state to 6 only when the player already reports state 3.
        if (hasPlayer() && this.mediaPlayer.player.getPlayerState() == 3) {
            updateBusinessState(6);
        }
        // Posted on every resume; pause cancels it by clearing the handler.
        mainHandler.post(progressTask);
        this.callbackDelegate.onPlayerChange(PlayerStateTransitions.StateTrigger.PLAY_TRIGGER_STATE_CHANGE, this);
    }
}
