/*
 * Drives one video-on-demand player wrapper through the PlayerControl lifecycle and keeps a
 * download task in step with it. Each delegate creates a random session id that names its download
 * task, serves as the load task's data key and tags progress updates. setMediaSourceLoader hands
 * the loader's load task and URL to the player. prepare, start, resume and suspend each submit a
 * LoadRequest with the matching LoadTaskState before or after driving the player. stop resets the
 * player and local state, and release stops the player and removes the download task for the
 * session. configure should run first, because updatePlayerTask reads the sceneId and pageId it
 * stores.
 */
package com.dalveren.sz.mmsplayer.player.liveplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.a_2;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.loadtask.cache.CacheKeys;
import com.dalveren.sz.loadtask.policy.TaskControlLoadErrorHandlingPolicy;
import com.dalveren.sz.loadtask.request.LoadRequest;
import com.dalveren.sz.loadtask.request.TaskBuildResponse;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.common.PlayerReporter;
import com.dalveren.sz.mmsplayer.player.common.PlayerInfo;
import com.dalveren.sz.mmsplayer.player.common.MediaSourceLoader;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.BandwidthInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlaybackInfo;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayer.util.PlayerReadinessChecker;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.vodplayerreport.VodCommonInfo;
import com.dalveren.vodplayersdk.MMCVodPlayerWrapper;

import java.util.HashMap;
import java.util.UUID;

public final class VodPlayerDelegate implements PlayerControl {

    @NonNull
    public final String tag = "VodPlayerDelegate@" + hashCode();

    public final MMCVodPlayerWrapper player;

    /**
     * Records the intent to play, not the player's real state: start and resume set it, pause and
     * stop clear it, and prepare starts playback at once if it is already set.
     */
    public boolean playWhenReady = false;
    // 1 while idle, 2 once prepared
    public int playbackState = 1;

    public MediaSourceLoader dataSource;
    public PlayerView2 playerView;

    public String playUrl;

    /**
     * Bandwidth data filled by configure only when MMS is used, returned by getReporterData and
     * cleared by stop.
     */
    public final BandwidthInfo reporter = new BandwidthInfo();

    public int sceneId;
    public int pageId;
    /**
     * Set by stop and cleared by prepare; progressRunnable checks it to end its reporting loop.
     */
    public boolean stopped;

    @Nullable
    public PlayerReporter.PlayerListener playerEventCallback;
    @Nullable
    public MMCVodPlayerWrapper.ShopeePlayEventListener playEventListener;

    public String taskId;
    /**
     * Random UUID made once per delegate; it is the id of every submitted LoadRequest, the key for
     * removeTask and progress updates, and the data key of the load task listener.
     */
    public final String sessionId;

    /**
     * Bound to the main looper, so progressRunnable always runs on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Installed on the loader in setMediaSourceLoader, tying the loader's log tag and data key to
     * this delegate.
     */
    public final MediaSourceLoader.LoadTaskListener eventListener =
            new MediaSourceLoader.LoadTaskListener() {
                @Override
                public String getLogTag() {
                    return VodPlayerDelegate.this.tag;
                }

                // The download task is submitted under sessionId.
                @Override
                public String getDataKey() {
                    return VodPlayerDelegate.this.sessionId;
                }
            };

    public final Bundle extras = new Bundle();

    // Reports the playback position every 300 ms until the player is stopped
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Tracing happens only on the main thread, and each exit path that began a trace ends
            // it.
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/liveplayer/VodPlayerDelegate$2", "runnable");
            }
            if (stopped) {
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/sz/mmsplayer/player/liveplayer/VodPlayerDelegate$2", "runnable");
                }
                return;
            }
            // Reposts itself before reporting, so the loop keeps going each 300 ms; after stop
            // sets stopped, the next pending run returns without reposting, which ends the loop.
            mainHandler.postDelayed(VodPlayerDelegate.this.progressRunnable, 300L);
            DownloadManager2.getInstance().progressTracker.updatePosition(getCurrentPosition(), sessionId);
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/mmsplayer/player/liveplayer/VodPlayerDelegate$2", "runnable");
            }
        }
    };

    public VodPlayerDelegate(@NonNull MMCVodPlayerWrapper player) {
        this.player = player;
        // A new UUID for each instance keeps the download tasks of separate delegates apart.
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public void configure(int sceneId, int bizId, int pageId, boolean useMMS, PlayerInfo playerInfo) {
        MmsLogger.logWithTag(tag, "sceneId: " + sceneId + ", bizId: " + bizId + ", isUseMms: " + useMMS + ", info: " + playerInfo);

        // With a null playerInfo no common info is sent and the reporter is left alone, but
        // sceneId and pageId are still stored.
        if (playerInfo != null) {
            // The (int) cast on fps drops any fraction.
            VodCommonInfo commonInfo = new VodCommonInfo.Builder()
                    .setVid(playerInfo.vid)
                    .setUrl(playerInfo.url)
                    .setDefn(playerInfo.defn)
                    .setFps((int) playerInfo.fps)
                    .setDuration(playerInfo.duration)
                    .setVbitrate(playerInfo.bitrate)
                    .setAbitrate(playerInfo.abitrate)
                    .setCodec(playerInfo.codecName)
                    .setFormat(playerInfo.format)
                    .setUrl_index(playerInfo.urlIndex)
                    .setTrace_id(playerInfo.traceId)
                    .setWidth(playerInfo.width)
                    .setHeight(playerInfo.height)
                    .build();

            player.setVodCommonInfo(
                    sceneId,
                    bizId,
                    useMMS ? "use_mmsdata:1" : "use_mmsdata:0",
                    3,
                    commonInfo
            );

            // Bandwidth data is recorded only for MMS playback, so getReporterData returns an
            // empty reporter otherwise.
            if (useMMS) {
                reporter.update(
                        playerInfo.abitrate,
                        playerInfo.bitrate,
                        playerInfo.width,
                        playerInfo.height,
                        playerInfo.defn
                );
            }
        }

        this.sceneId = sceneId;
        this.pageId = pageId;
    }

    @Override
    public void setPlayerView(PlayerView2 playerView) {
        // Setting the same view again does nothing, which avoids unbinding and rebinding it.
        if (playerView == this.playerView) {
            return;
        }
        // The old view is unbound from the player before the new one is bound, so only one
        // VodPlayerView at a time holds the player.
        if (this.playerView instanceof VodPlayerView) {
            ((VodPlayerView) this.playerView).setPlayer(null);
        }
        if (playerView instanceof VodPlayerView) {
            player.setPlayerView((VodPlayerView) playerView);
        }
        this.playerView = playerView;
        // The cast requires every PlayerView2 given here to be an Android View.
        a_2.q((View) playerView);
    }

    @Override
    public void setMediaSourceLoader(MediaSourceLoader loader) {
        // loader must not be null, since getUrl is called on it at once.
        dataSource = loader;
        playUrl = loader.getUrl();

        // Registering the listener first makes the load task use this delegate's sessionId as its
        // data key.
        dataSource.setLoadTaskListener(eventListener);
        player.setDataSourceFactory(loader.getLoadTask());
        UrlResult urlResult = loader.getUrlResult();

        @Nullable String cacheId;
        // The cache key is built from format, vid, URL and update time; without a UrlResult the
        // player gets a null cache id.
        if (urlResult != null) {
            cacheId = CacheKeys.getCacheKey(urlResult.format, urlResult.vid, urlResult.url, urlResult.updateTime);
        } else {
            cacheId = null;
        }
        player.setDataSource(playUrl, true, cacheId);
    }

    @Override
    public void setPlayingListener(@Nullable PlayerControl.EmptyPlayerListener l) {
        // The listener must be a PlayerReporter.PlayerListener or null, or the cast throws
        // ClassCastException.
        playerEventCallback = (PlayerReporter.PlayerListener) l;

        // An existing event listener is reused, so repeated calls register the same object again
        // instead of creating new ones.
        if (playEventListener == null) {
            playEventListener = new VodPlayEventListener();
        }
        player.setPlayEventListener(playEventListener);
    }

    public void clearPlayingListener() {
        // The wrapper's listener is removed only if this delegate installed one.
        if (playEventListener != null) {
            player.removePlayEventListener();
            playEventListener = null;
        }
        playerEventCallback = null;
    }

    public void enableHardwareDecode(boolean enable) {
        MmsLogger.logWithTag(tag, tag + "@" + hashCode() + " enableHardwareDecode " + enable);
        player.enableHardware(enable);
    }

    // The interface's setLooping is the hardware-decode switch (as in ExoPlayerDelegate).
    @Override
    public void setLooping(boolean hardwareDecode) {
        enableHardwareDecode(hardwareDecode);
    }

    @Override
    public void setMuted(boolean muted) {
        player.setMute(muted);
    }


    @Override
    public void setPlayerStateListener(PlayerControl.EmptyPlayerCallback playerStateListener) {

    }

    @Override
    public void resume() {
        MmsLogger.logWithTag(tag, "suspend resume, playbackState:" + playbackState);
        updatePlayerTask(LoadTaskState.PLAYING);
        playWhenReady = true;
        // If the player is already ready, the callback is told about playback at once instead of
        // waiting for a player event.
        if (isPlayerReady() && playerEventCallback != null) {
            playerEventCallback.onTriggerOnPlayingDirectly();
        }
        player.resume();
    }

    @Override
    public void prepare() {
        MmsLogger.logWithTag(tag, "prepare start, playbackState:" + playbackState + ", playWhenReady:" + playWhenReady);
        // Clearing stopped first lets progress reporting run again after an earlier stop.
        stopped = false;
        updatePlayerTask(LoadTaskState.PREPARE);
        player.prepare();
        // The state becomes 2 as soon as player.prepare returns, whatever the player is actually
        // doing.
        playbackState = 2;
        // A start or resume requested before preparing sets playWhenReady, so playback begins here
        // right after prepare.
        if (playWhenReady) {
            start();
        }
    }

    @Override
    public boolean isPlaying() {
        // Reports the play intent flag, so it can be true while the player is still buffering or
        // not ready.
        return playWhenReady;
    }

    @Override
    public void start() {
        // Same steps as resume except that the final call is player.play instead of player.resume.
        MmsLogger.logWithTag(tag, "play start, playbackState:" + playbackState + ", playWhenReady:" + playWhenReady);
        updatePlayerTask(LoadTaskState.PLAYING);
        playWhenReady = true;
        if (isPlayerReady() && playerEventCallback != null) {
            playerEventCallback.onTriggerOnPlayingDirectly();
        }
        player.play();
    }

    @Override
    public int getPlayerState() {
        return playbackState;
    }

    @Override
    public MediaSourceLoader getMediaSource() {
        return dataSource;
    }

    @Override
    public PlayerView2 getPlayerView() {
        return playerView;
    }

    public void suspend() {
        MmsLogger.logWithTag(tag, "suspend start, playbackState:" + playbackState + ", playWhenReady:" + playWhenReady);
        // pause runs first and clears playWhenReady, then the download task is moved to SUSPEND.
        pause();
        updatePlayerTask(LoadTaskState.SUSPEND);
    }

    // The interface's resumePlayback restarts playback and clearState suspends it (as in ExoPlayerDelegate).
    @Override
    public void resumePlayback() {
        resume();
    }

    @Override
    public void clearState() {
        suspend();
    }

    @Override
    public void stop() {
        MmsLogger.logWithTag(tag, "stop start, playbackState:" + playbackState);
        // The player is paused and reset but not stopped, and the download task stays in place;
        // release handles both.
        player.pause();
        player.reset();
        playWhenReady = false;
        playbackState = 1;
        playUrl = null;
        reporter.clear();
        extras.clear();
        // Setting stopped ends the progressRunnable loop at its next run.
        stopped = true;
    }


    @Override
    public void release() {
        MmsLogger.logWithTag(tag, "release start, playbackState:" + playbackState);
        playbackState = 1;
        player.stop();

        // Removes the download task submitted under this session's id by updatePlayerTask.
        DownloadManager2.getInstance().removeTask(sessionId);
    }

    @Override
    public void pause() {
        MmsLogger.logWithTag(tag, "pause start, playbackState:" + playbackState + ", playWhenReady:" + playWhenReady);
        player.pause();
        playWhenReady = false;
    }

    @Override
    public void seekTo(long position) {
        // Converts milliseconds to seconds for the wrapper, for example 1500 becomes 1.5f.
        player.seekTo((float) (position * 1.0 / 1000));
    }

    @NonNull
    @Override
    public String getPlayUrl() {
        // Returns the loader's data key rather than playUrl, and an empty string when there is no
        // loader or key, to keep the NonNull contract.
        return dataSource != null && dataSource.dataKey != null ? dataSource.dataKey : "";
    }

    @Override
    public PlaybackInfo getPlaybackInfo() {
        return null;
    }

    @Override
    public long getCurrentPosition() {
        // The cast to long drops any fractional part of the wrapper's position.
        return (long) player.getPosition();
    }

    @Override
    public long getDuration() {
        return (long) player.getDuration();
    }

    @Override
    public BandwidthInfo getReporterData() {
        return reporter;
    }

    public Object getExtra(String key) {
        // Returns null for a key that is not present; stop clears all extras.
        return extras.get(key);
    }

    public void updatePlayerTask(LoadTaskState taskState) {
        // The code below dereferences dataSource and its urlResult, so it runs only once the
        // readiness check for this source and scene passes.
        if (!PlayerReadinessChecker.isPlayerReadyFor(dataSource, sceneId)) {
            MmsLogger.logWithTag(tag, "can not create player task, sourceDataFactory=" + (dataSource != null ? dataSource.getLoadTask() : null) + ", errorHandlingPolicy=" + (dataSource != null ? dataSource.dataSourceFactory : null));
            return;
        }

        // Besides pageId, sceneId and vid, the whole UrlResult goes along with the task.
        HashMap<String, Object> extraMap = new HashMap<>(4);
        extraMap.put("pageId", pageId);
        extraMap.put("sceneId", sceneId);
        extraMap.put("vid", dataSource.urlResult.getVid());
        extraMap.put("urlResult", dataSource.urlResult);

        // Every request uses sessionId as its id, so later calls with other states go to the same
        // session's task instead of new ones.
        LoadRequest req = new LoadRequest.Builder()
                .setId(sessionId)
                .setPolicy(new TaskControlLoadErrorHandlingPolicy())
                .setState(taskState)
                .setUrl(dataSource.urlResult.url)
                .setExtraMap(extraMap)
                .build();

        TaskBuildResponse response = DownloadManager2.getInstance().submitTask(req);

        // The returned task id is stored and copied into the load task even when submission fails;
        // only a success notifies the callback.
        taskId = response.taskId;
        dataSource.getLoadTask().taskId = taskId;

        if (response.success) {
            if (playerEventCallback != null) {
                playerEventCallback.onTaskKeyUpdate(response.taskId);
            }
        }

        MmsLogger.logWithTag(tag, "create or change player task:" + response);
    }

    public boolean isPlayerReady() {
        // Logs each check, so this line appears every time start or resume runs.
        boolean ready = player.isReady();
        MmsLogger.logWithTag(tag, "isReady:" + ready);
        return ready;
    }

    @Override
    @Nullable
    public String getTraceId() {
        // The trace id is the loader's loadTaskId, or null without a loader.
        return dataSource != null ? dataSource.loadTaskId : null;
    }

    @NonNull
    @Override
    public String toString() {
        return "VodPlayerDelegate@" + hashCode();
    }
}
