/*
 * Wraps one ExoPlayer behind PlayerControl and links its lifecycle to load tasks submitted to
 * DownloadManager2. setMediaSourceLoader supplies a loader holding the MediaSource, URL result and
 * data source factory; start then sets that source on the player and prepares it. start,
 * resumePlayback, prepare and clearState each submit a LoadRequest that carries one fixed
 * per-instance task key and a LoadTaskState. pause and stop also fold the ProgressTracker's play
 * and buffer timers. Listeners attached through setPlayingListener carry over when setLooping
 * rebuilds the player for another decoding mode, and the current view is rebound to the new
 * player.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.policy.TaskControlLoadErrorHandlingPolicy;
import com.dalveren.sz.loadtask.request.LoadRequest;
import com.dalveren.sz.loadtask.request.TaskBuildResponse;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;
import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.player.common.MediaSourceLoader;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.common.PlayerInfo;
import com.dalveren.sz.mmsplayer.player.common.PlayerReporter.PlayerListener;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.PlayerConfig;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.MmsPlayerBuilder;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackSelectorFactory;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.BandwidthInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlaybackInfo;
import com.dalveren.sz.mmsplayer.util.PlayerReadinessChecker;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.video_player.player.listeners.PlaybackEventListener;
import com.dalveren.video_player.player.listeners.ProgressTracker;
import com.dalveren.video_player.player.time.ElapsedTimer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ExoPlayerDelegate implements PlayerControl {

    /**
     * The guard compares against a field that is still null in a new instance, so it returns early
     * only when null is passed, and then taskKey and tag also stay null. Otherwise a random UUID
     * becomes the task key that every request and release share.
     */
    public ExoPlayerDelegate(ExoPlayer player2) {
        if (this.player == player2) return;
        this.player = player2;
        this.taskKey = UUID.randomUUID().toString();
        this.tag = "ExoPlayerDelegate@" + hashCode();
    }


    public void setProgressTracker(ProgressTracker progressTracker) {
        this.progressTracker = progressTracker;
    }

    @Override
    public void start() {
        // Without a source from setMediaSourceLoader nothing is prepared and no task is submitted;
        // stop clears this field, so start after stop needs a new loader first.
        if (mediaSource == null) return;
        MmsLogger.logWithTag(tag, "prepare");
        stopped = false;
        ExoPlayer exoPlayer;
        // Each known state submits a PREPARE task before preparing. STATE_NORMAL uses
        // setMediaSource, which resets to the default position, while the release and stop states
        // pass resetPosition false so the player keeps its current position. Any other value
        // neither sets a source nor prepares.
        switch (prepareState) {
            case STATE_NORMAL:
                createPlayerTask(LoadTaskState.PREPARE);
                exoPlayer = player;
                exoPlayer.setMediaSource(mediaSource);
                exoPlayer.prepare();
                break;
            case STATE_RELEASE:
                createPlayerTask(LoadTaskState.PREPARE);
                exoPlayer = player;
                exoPlayer.setMediaSources(Collections.singletonList(mediaSource), false);
                exoPlayer.prepare();
                break;
            case STATE_STOP:
                createPlayerTask(LoadTaskState.PREPARE);
                exoPlayer = player;
                exoPlayer.setMediaSources(Collections.singletonList(mediaSource), false);
                exoPlayer.prepare();
                break;
            default:
                break;
        }
        // Reset on every call, so a prepareState value affects only the next start.
        prepareState = STATE_NORMAL;
        // When playback was already requested, a PLAYING task follows the PREPARE task, so one
        // start can submit two requests under the same key.
        if (player.getPlayWhenReady()){
            createPlayerTask(LoadTaskState.PLAYING);
        }
        if (progressTracker != null) {
            progressTracker.updateProgress();
        }
    }

    @Override
    public void resume() {
        // Detaches both listeners added by setPlayingListener and drops the callback and status
        // listener without touching playback. Nulling the fields lets a later setPlayingListener
        // build and add fresh listeners, because it creates them only when the fields are null.
        ExoPlayerDelegate p = this;

        if (p.listener != null) {
            p.player.removeListener(p.listener);

            p.listener = null;
        }
        if (p.analyticsListener != null) {
            p.player.removeAnalyticsListener(p.analyticsListener);

            p.analyticsListener = null;
        }
        callback = null;
        statusListener = null;

    }

    @Override
    public boolean isPlaying() {
        // This is the play-when-ready flag, so it is already true while buffering or before
        // preparation ends once playback was requested.
        return player.getPlayWhenReady();
    }

    @Override
    public int getPlayerState() {
        return player.getPlaybackState();
    }

    @Override
    public void pause() {
        MmsLogger.logWithTag(tag, "pause");
        player.setPlayWhenReady(false);
        ProgressTracker p = this.progressTracker;

        if (p != null) {
            ElapsedTimer playTimer = p.playTimer;
            // Folds the running span into elapsedTime and moves startTime to now. For example,
            // startTime 1000, now 1600 and elapsedTime 400 give elapsedTime 1000. running is
            // cleared afterward, so a second pause adds nothing.
            if (playTimer.running) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                playTimer.elapsedTime = elapsedRealtime - playTimer.startTime + playTimer.elapsedTime;
                playTimer.startTime = elapsedRealtime;
            }
            playTimer.running = false;

            // The buffer timer is frozen the same way, so both timers stop together.
            ElapsedTimer bufferTimer = p.bufferTimer;
            if (bufferTimer.running) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                bufferTimer.elapsedTime = elapsedRealtime - bufferTimer.startTime + bufferTimer.elapsedTime;
                bufferTimer.startTime = elapsedRealtime;
            }
            bufferTimer.running = false;
        }

    }

    @Override
    public void stop() {
        MmsLogger.logWithTag(tag, "stop");
        player.stop();
        // Dropping the source makes start do nothing until a new loader is set; reportData and
        // hasVideoSize are reset so the next configure and getReporterData start from empty
        // values.
        mediaSource = null;
        prepareState = STATE_NORMAL;
        reportData.reset();
        hasVideoSize = false;
        ProgressTracker p = this.progressTracker;

        // Same folding as in pause: any running span is added to elapsedTime before the timer
        // stops.
        if (p != null) {
            ElapsedTimer playTimer = p.playTimer;
            if (playTimer.running) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                playTimer.elapsedTime = elapsedRealtime - playTimer.startTime + playTimer.elapsedTime;
                playTimer.startTime = elapsedRealtime;
            }
            playTimer.running = false;

            ElapsedTimer bufferTimer = p.bufferTimer;
            if (bufferTimer.running) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                bufferTimer.elapsedTime = elapsedRealtime - bufferTimer.startTime + bufferTimer.elapsedTime;
                bufferTimer.startTime = elapsedRealtime;
            }
            bufferTimer.running = false;
        }

        // progressRunnable checks this flag at the start of each run and stops rescheduling once
        // it is true; start clears it again.
        stopped = true;

    }

    @Override
    public void resumePlayback() {
        MmsLogger.logWithTag(tag, "resume");
        createPlayerTask(LoadTaskState.PLAYING);
        player.setPlayWhenReady(true);
        ProgressTracker p = this.progressTracker;

        // Only a stopped timer gets a new startTime, so a repeated resume does not lose the span
        // since the last start. The buffer timer starts alongside the play timer whether or not
        // the player is buffering.
        if (p != null) {
            ElapsedTimer playTimer = p.playTimer;
            if (!playTimer.running) {
                playTimer.startTime = SystemClock.elapsedRealtime();
            }
            playTimer.running = true;

            ElapsedTimer bufferTimer = p.bufferTimer;
            if (!bufferTimer.running) {
                bufferTimer.startTime = SystemClock.elapsedRealtime();
            }
            bufferTimer.running = true;
        }

    }

    @Override
    public void clearState() {
        MmsLogger.logWithTag(tag, "suspend");
        // Pausing first folds the timers; the SUSPEND task then goes out under the same task key
        // as earlier requests.
        pause();
        createPlayerTask(LoadTaskState.SUSPEND);
    }

    @Override
    public void release() {
        player.release();
        MmsLogger.logWithTag(tag, "release");
        // The download task is removed by the per-instance key, not by the taskId that submitTask
        // returned.
        DownloadManager2.getInstance().removeTask(taskKey);

    }

    @Override
    public void seekTo(long seekToMills) {
        MmsLogger.logWithTag(tag, "seekTo, seekToMills: " + seekToMills);
        ((BasePlayer) player).seekTo(seekToMills);
        // The tracker is refreshed right after the seek so reported progress follows the new
        // position.
        if (progressTracker != null) {
            progressTracker.updateProgress();
        }
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void prepare() {
        MmsLogger.logWithTag(tag, "play");
        // Only submits a PLAYING task and requests playback; it neither sets nor prepares a
        // source, which is start's job.
        createPlayerTask(LoadTaskState.PLAYING);
        player.setPlayWhenReady(true);
    }

    @Override
    public void setPlayerView(PlayerView2 playerView2) {
        // Returning on the same view avoids unbinding and rebinding it.
        if (playerView2 == this.playerView) return;
        PlayerView2 old = this.playerView;
        // The old view is unbound before the new one is bound. Views of other PlayerView2 types
        // are neither unbound nor bound, although they are still stored.
        if (old instanceof ExoPlayerView) {
            ((ExoPlayerView) old).setPlayer(null);
        } else if (old instanceof SimplifyExoPlayerView) {
            ((SimplifyExoPlayerView) old).setPlayer(null);
        }
        if (playerView2 instanceof ExoPlayerView) {
            ((ExoPlayerView) playerView2).setPlayer(player);
        } else if (playerView2 instanceof SimplifyExoPlayerView) {
            ((SimplifyExoPlayerView) playerView2).setPlayer(player);
        }
        this.playerView = playerView2;
        androidx.browser.a_2.q((View) playerView2);
    }

    @Override
    public PlayerView2 getPlayerView() {
        return playerView;
    }


    @Override
    public void setMuted(boolean mute) {
        // Muting sets volume 0, and unmuting always sets full volume 1 rather than any earlier
        // level.
        if (mute) player.setVolume(0f);
        else player.setVolume(1f);
    }

    @Override
    public void configure(int scene, int playerType, int pageId, boolean useDash, PlayerInfo playerInfo) {

        // Size, bitrate, fps and codec come from playerInfo only for DASH. hasVideoSize is then
        // set from useDash alone, and getReporterData uses it to keep that size instead of copying
        // the tracker's.
        if (playerInfo != null && useDash) {
            reportData.setVideoInfo(playerInfo.width, playerInfo.height, playerInfo.bitrate, playerInfo.fps, playerInfo.codecName);
        }
        this.sceneId = scene;
        this.pageId = pageId;
        this.hasVideoSize = useDash;

    }

    @Override
    public String getPlayUrl() {
        // Falls back to an empty string when there is no loader or its dataKey is null.
        return playInfo != null && playInfo.dataKey != null ? playInfo.dataKey : "";
    }

    @Override
    public BandwidthInfo getReporterData() {
        // Without a tracker, reportData is returned as it stands. With one, the speed is always
        // refreshed and the size only when configure did not supply it, cast to int.
        if (this.progressTracker != null) {
            BandwidthInfo ei = this.reportData;
            ei.playbackSpeed = this.progressTracker.playbackSpeed;

            if (!this.hasVideoSize) {
                ei.width = (int) progressTracker.width;
                ei.height = (int) progressTracker.height;
            }
        }


        return this.reportData;
    }

    @Override
    public void setPlayerStateListener(PlayerControl.EmptyPlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public MediaSourceLoader getMediaSource() {
        return playInfo;
    }

    @Override
    public void setMediaSourceLoader(MediaSourceLoader mediaSourceLoader) {
        // The loader must not be null, because its mediaSource is read directly. Removing the
        // listener before adding it avoids a second registration when the same source comes in
        // again, and callbacks are posted to the main-looper handler.
        this.playInfo = mediaSourceLoader;
        mediaSource = mediaSourceLoader.mediaSource;
        if (mediaSource != null) {
            mediaSource.removeEventListener(mediaSourceEventListener);
            mediaSource.addEventListener(handler, mediaSourceEventListener);
        }
    }

    @Override
    public String getTraceId() {
        return playInfo != null ? playInfo.loadTaskId : null;
    }

    @Override
    public void setPlayingListener(PlayerControl.EmptyPlayerListener statusListener) {
        // Reporting listeners are built only while their fields are null, so a later call replaces
        // statusListener but the existing listeners keep the one they were built with until resume
        // clears them. The cast requires a PlayerListener.
        this.statusListener = statusListener;
        if (this.listener == null) {
            this.listener = new PlayerReportingListener(this, (PlayerListener) statusListener);
            this.player.addListener(this.listener);
        }
        if (this.analyticsListener == null) {
            this.analyticsListener = new PlayerAnalyticsListener(this, statusListener);
            this.player.addAnalyticsListener(this.analyticsListener);
        }
    }

    @Override
    public PlaybackInfo getPlaybackInfo() {
        // Returns details from the video format when set, otherwise only the audio format's mime type with zero size and rate, otherwise
        // null.
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer.getVideoFormat() != null) {
            String id = exoPlayer.getVideoFormat().id;
            String mimeType = exoPlayer.getVideoFormat().sampleMimeType;
            int width = exoPlayer.getVideoFormat().width;
            int height = exoPlayer.getVideoFormat().height;
            float frameRate = exoPlayer.getVideoFormat().frameRate;
            return new PlaybackInfo(id, mimeType, width, height, frameRate);
        }
        if (exoPlayer.getAudioFormat() != null) {
            return new PlaybackInfo(null, exoPlayer.getAudioFormat().sampleMimeType, 0, 0, 0f);
        }
        return null;
    }

    @Override
    public void setLooping(boolean hardwareDecode) {
        ExoPlayerDelegate p = this;
        MmsPlayerBuilder builder;


        MmsLogger.logWithTag(ExoPlayerDelegate.TAG, "ExoPlayerDelegate@" + this.hashCode() + " isActualHardwareDecode from " + this.hardwareDecode + " to " + hardwareDecode);
        if (hardwareDecode != p.hardwareDecode) {
            // A false result from the builder leaves the current player and the recorded flag
            // unchanged.
            if (!MmsPlayerBuilder.setHardwareDecode(hardwareDecode)) {
                return;
            }
            p = this;

            p.player.stop();
            p = this;

            p.player.release();
            builder = new MmsPlayerBuilder(MmsContextHolder.context.getApplicationContext());

            builder.trackSelector = TrackSelectorFactory.createTrackSelector();
            builder.config = new PlayerConfig();
            p = this;

            p.player = builder.buildPlayer();
            // The existing listeners move to the new player so reporting continues, and the view
            // is rebound to it.
            if (p.listener != null) {
                p.player.addListener(p.listener);
            }
            if (p.analyticsListener != null) {
                p.player.addAnalyticsListener(p.analyticsListener);
            }
            if (p.playerView instanceof ExoPlayerView) {
                ((ExoPlayerView) p.playerView).setPlayer(p.player);
            } else if (p.playerView instanceof SimplifyExoPlayerView) {
                ((SimplifyExoPlayerView) p.playerView).setPlayer(p.player);
            }
            p = this;

            // The flag is recorded only after a successful rebuild, so a refused switch can be
            // requested again.
            p.hardwareDecode = hardwareDecode;
        }

    }

    public void createPlayerTask(LoadTaskState loadType) {
        // Skips the request when the loader is not ready for this scene, or when its data source
        // factory is not a TaskControlLoadErrorHandlingPolicy, because the request uses that factory as its error
        // policy.
        if (!PlayerReadinessChecker.isPlayerReadyFor(playInfo, sceneId) || !(playInfo.dataSourceFactory instanceof TaskControlLoadErrorHandlingPolicy)){
            MmsLogger.logWithTag(TAG, "can not create player task, sourceDataFactory=" + (playInfo == null ? null : playInfo.getLoadTask()) + ", errorHandlingPolicy=" + (playInfo == null ? null : playInfo.dataSourceFactory));
            return;
        }
        // Extras carry the page, scene and video id plus the whole UrlResult along with the
        // request.
        final HashMap<String, Object> extras = new HashMap<>(4);
        extras.put("pageId", pageId);
        extras.put("sceneId", sceneId);
        extras.put("vid", playInfo.urlResult.getVid());
        extras.put("urlResult", playInfo.urlResult);

        LoadRequest.Builder builder = new LoadRequest.Builder();
        // The name is the fixed per-instance UUID, so every request from this delegate shares one
        // key while loadType varies. The cache key is the video id and the expiry is the URL's
        // update time.
        builder.name = taskKey;
        builder.errorPolicy = (TaskControlLoadErrorHandlingPolicy) playInfo.dataSourceFactory;
        builder.taskType = loadType;
        UrlResult urlResult = playInfo.urlResult;
        builder.url = urlResult.url;
        builder.format = urlResult.format;
        builder.cacheKey = urlResult.vid;
        builder.expireTime = urlResult.updateTime;
        builder.extras = extras;
        LoadRequest request = new LoadRequest(builder);

        TaskBuildResponse response = DownloadManager2.getInstance().submitTask(request);
        // The returned id is written into the loader's data source factory even when
        // response.success is false, while the status listener is told only on success.
        taskId = response.taskId;
        TaskControlDataSource.TaskControlDataSourceFactory factory = playInfo.getLoadTask();
        LoadTaskLogger.logInfo("TaskControlDataSource.Factory", "setTaskId: " + taskId);
        factory.taskId = taskId;
        MmsLogger.logWithTag(TAG, "create or change player task:" + response);
        if (response.success && statusListener != null) {
            ((PlayerListener) statusListener).onTaskKeyUpdate(response.taskId);
        }
    }

    /**
     * Only records the flag, with no rebuild. setLooping compares against it, so setting the
     * target value here first makes a later setLooping skip the switch.
     */
    public void setHardwareDecode(boolean use) {
        this.hardwareDecode = use;
    }

    @Override
    public String toString() {
        return "ExoPlayerDelegate@" + this.hashCode();
    }

    /**
     * The loader from setMediaSourceLoader; it supplies the URL result, factory and trace id for
     * every task request.
     */
    public MediaSourceLoader playInfo;
    public PlayerAnalyticsListener analyticsListener;
    /**
     * Of these callbacks only onLoadCompleted does any work, and the rest are empty.
     */
    public final MediaSourceEventListener mediaSourceEventListener = new MediaSourceEventListener() {

        @Override
        public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Any header whose key contains "-UUID" (case-sensitive) passes its first value to
            // callback, which must be a PlayerListener. Several matching headers are each passed
            // in the map's iteration order, and empty value lists are skipped.
            Map<String, List<String>> map = loadEventInfo.responseHeaders;

            String key;
            if (map != null) {
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    if ((key = entry.getKey()) != null && key.contains("-UUID")) {
                        List<String> value = entry.getValue();
                        if (value != null && value.size() > 0)
                            if (ExoPlayerDelegate.this.callback != null)
                                ((PlayerListener) ExoPlayerDelegate.this.callback).updateTxUuid(value.get(0));
                    }
                }
            }
        }
    };
    public ProgressTracker progressTracker;
    /** Told when the player is prepared again after an error. */
    public PlaybackEventListener playbackTracker;
    final private static String TAG = "ExoPlayerDelegate";
    /**
     * One instance for the delegate's lifetime: getReporterData fills it in place and stop resets
     * it, so callers always receive the same object.
     */
    public final BandwidthInfo reportData = new BandwidthInfo();
    /**
     * Chooses how start hands the source to the player.
     */
    public int prepareState = STATE_NORMAL;
    /**
     * Bound to the main looper; media source callbacks and progressRunnable's reposts run there.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ExoPlayer player;
    public PlayerControl.EmptyPlayerCallback callback;
    public PlayerReportingListener listener;
    public PlayerView2 playerView;
    public int sceneId;
    public int pageId;
    public String tag;
    public boolean hasVideoSize;
    /**
     * Starts true, so setLooping(true) on a fresh delegate does not rebuild the player.
     */
    public boolean hardwareDecode = true;
    public PlayerControl.EmptyPlayerListener statusListener;
    public String taskKey;
    /**
     * Id from the latest submitTask response; unlike taskKey it can change with each request.
     */
    public String taskId;
    public boolean stopped;
    public MediaSource mediaSource;
    /**
     * Until stopped is set, each run reposts itself on handler 300 ms later and sends the current
     * position with taskKey to the download manager's loadable helper. Tracer begin and end
     * bracket a run only on the main thread, and the early return closes its own bracket.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/exoplayer/ExoPlayerDelegate$1", "runnable");
            }

            ExoPlayerDelegate p = ExoPlayerDelegate.this;

            if (p.stopped) {
                if ((Looper.getMainLooper() == Looper.myLooper())) {
                    Tracer.end("run", "com/dalveren/sz/mmsplayer/player/exoplayer/ExoPlayerDelegate$1", "runnable");
                }
                return;
            }
            p = ExoPlayerDelegate.this;

            // The repost comes before the position update, so the delay is measured from the start
            // of this run.
            p.handler.postDelayed(this, 300L);
            p = ExoPlayerDelegate.this;

            DownloadManager2.LoadableHelper loadableHelper = DownloadManager2.getInstance().loadableHelper;

            ExoPlayerDelegate p2 = ExoPlayerDelegate.this;

            loadableHelper.updateVideoSize(p.getCurrentPosition(), p2.taskKey);
            if ((Looper.getMainLooper() == Looper.myLooper())) {
                Tracer.end("run", "com/dalveren/sz/mmsplayer/player/exoplayer/ExoPlayerDelegate$1", "runnable");
            }

        }
    };

    /**
     * Values of prepareState that select a branch in start.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_STOP = 2;
}
