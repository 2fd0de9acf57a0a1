/*
 * Cache prefetch handler that downloads in steps. It registers for progress and task callbacks
 * when built. After each successful step it waits in state 16 until loadMoreData asks the download
 * manager for another slice. Each slice is appendSizeForCache, clipped so the total appended never
 * passes maxLoadSizeForCache minus loadSizeForCacheToPause. A step that reaches a Long videoSize
 * or maxLoadSizeForCache marks the task fully downloaded and ends it in state 4. Success and
 * failure go to the dispatcher's handlePlayerEvent together with whether the task is finished.
 */
package com.dalveren.sz.mmsplayer.strategy.taskinfo;

import com.google.android.play.core.assetpacks.d1;
import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.strategy.config.TaskConfig;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskEventDispatcher;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

import java.util.Map;

public final class CacheTaskHandler extends BaseTaskHandler {
    public final String logTag5;
    /**
     * Sum of the slice sizes requested by loadMoreData. It is used to work out how much room is
     * left.
     */
    public volatile long appendedBytes = 0L;//已经追加了的大小

    public CacheTaskHandler(TaskEventDispatcher monitor, String taskId, TaskConfig config, LoadTaskState taskType) {
        super(monitor, taskId, config, taskType);
        this.logTag5 = "CacheTaskHandler" + "-" + taskType + "-" + taskId;
        MmsLogger.logWithTag(logTag5, "CacheTaskHandler, config = " + config.toString());
        // Progress reaches BaseTaskHandler.onProgress, and lifecycle events arrive through the
        // dispatcher listener.
        DownloadManager2.getInstance().bindProgressListener(this.taskId, this);
        this.monitor.addListener(this, this.taskId);
    }

    @Override
    public final void onTaskCreate(String source, LoadTaskState taskType, Map<String, Object> extra) {
    }

    @Override
    public final void onTaskPaused(String taskId, Map<String, Object> extra) {
        super.onTaskPaused(taskId, extra);
    }

    @Override
    public final void onTaskStart(String taskId, Map<String, Object> extra) {
        super.onTaskStart(taskId, extra);
    }

    @Override
    public final void onTaskFail(String taskId, long loadedSize, String errorCode, String errorMsg, Map<String, Object> extra) {
        // Also checked here, so no event 8 is sent for a task that has already finished.
        if (runState == 4) {
            return;
        }

        super.onTaskFail(taskId, loadedSize, errorCode, errorMsg, extra);
        monitor.handlePlayerEvent(8, runState == 4);
    }

    @Override
    public final void onTaskSuccess(String taskId, long downloadedBytes, Map<String, Object> extra) {
        super.onTaskSuccess(taskId, downloadedBytes, extra);
        synchronized (this) {
            // Each finished step first parks the task in state 16 and takes downloadedBytes as the
            // loaded total.
            setRunState(16);
            currentLoadedBytes = downloadedBytes;

            if (config.appendSizeForCache > 0) {
                // Counts finished steps. E.g. with a first load of 1000, an append size of 500 and
                // 2000 bytes loaded, stage = (2000-1000)/500 + 1 = 3. An append size of 0 skips
                // this, which avoids dividing by zero.
                stage.set((int) ((currentLoadedBytes - config.loadSizeForCacheToPause) / config.appendSizeForCache) + 1);
            }

            boolean isComplete = false;
            if (!d1.z(extra)) {
                if (extra.containsKey("videoSize")) {
                    Object cl = extra.get("videoSize");
                    // Only a Long videoSize can mark completion. Any other type leaves isComplete
                    // false.
                    if (cl instanceof Long) {
                        if (downloadedBytes >= (Long) cl) {
                            isComplete = true;
                        }
                    }
                }
            }

            // Reaching either limit ends the task, so loadMoreData, which needs state 16, will not
            // append again.
            if (isComplete || downloadedBytes >= config.maxLoadSizeForCache) {
                hasDownloadAll = true;
                setRunState(4);
            }
        }

        // Events 9, 10 and 8 are sent in that order outside the lock, each with whether the task
        // is now in state 4.
        monitor.handlePlayerEvent(9, runState == 4);
        monitor.handlePlayerEvent(10, runState == 4);
        monitor.handlePlayerEvent(8, runState == 4);
    }

    @Override
    public final void onTaskRemove(String taskId, LoadTaskState taskType, Map<String, Object> extra) {
        super.onTaskRemove(taskId, taskType, extra);
    }

    @Override
    public final void release() {
        // Besides setting state 4, this shuts the download down in the manager and clears the
        // scene cache entry and soft callback held under taskId.
        setRunState(4);
        PrefetchSceneHelper.removeCache(taskId);
        SoftCallbackRegistry.unregister(taskId, false);
        DownloadManager2.getInstance().shutDown(taskId);
    }

    @Override
    public final long getTotalSize() {
        // The report's total size is the configured cap, not the file size.
        return config.maxLoadSizeForCache;
    }

    @Override
    public final boolean isWaitingAppend() {
        return runState == 16;
    }

    @Override
    public final void resume() {
        super.resume();
    }

    @Override
    public final void pause() {
        // A cancelled task always gets a releasing pause in the manager. Otherwise only a running
        // or paused task is paused, and the experiment value "yes" for prefetch_release_pause
        // picks the releasing pause over the plain one.
        if (isCanceled) {
            DownloadManager2.getInstance().releasePause(taskId);
            if (runState == 1 || runState == 2) {
                setRunState(2);
            }
        } else if (runState == 1 || runState == 2) {
            setRunState(2);
            if ("yes".equals(PlayerExperimentConfig.getStringValue("prefetch_release_pause", "no"))) {
                DownloadManager2.getInstance().releasePause(taskId);
            } else {
                DownloadManager2.getInstance().pause(taskId);
            }
        }
    }

    @Override
    public final void loadMoreData() {
        long currentLoadSize = 0L;
        synchronized (this) {
            // Only a task in state 16 that is not cancelled can take another slice.
            if (this.runState != 16 || isCanceled) {
                return;
            }

            currentLoadSize = config.appendSizeForCache;
            MmsLogger.logWithTag(logTag5, "will loadMoreData, runState = " + runState + ", isWaitAppend = " + isWaitingAppend());

            // E.g. a cap of 5000, a first load of 1000 and 3500 already appended leave 500, so a
            // 1000 slice is cut to 500. When nothing is left the size is 0 and no slice starts.
            long leftSize = config.maxLoadSizeForCache - config.loadSizeForCacheToPause - appendedBytes;

            if (currentLoadSize > leftSize) {
                //剩余可加载的大小不足时, 只加载剩余部分
                currentLoadSize = leftSize > 0 ? leftSize : 0L;
            }

            if (currentLoadSize > 0) {
                MmsLogger.logWithTag(logTag5, "loadMoreData, currentLoadSize = " + currentLoadedBytes + ", stage = " + stage);
                int appendTimes = loadSizeList.size();
                // Closes the previous slice's entry with the bytes it actually loaded before a new
                // entry is added.
                if (appendTimes > 0) {
                    loadSizeList.set(appendTimes - 1, (int)(currentLoadedBytes - lastLoadedBytes));
                }
                appendedBytes += currentLoadSize;
                lastLoadedBytes = currentLoadedBytes;
                loadSizeList.add((int)currentLoadSize);

                // Switching to state 1 inside the lock makes a concurrent loadMoreData call return
                // without appending.
                setRunState(1);
            }
        }


        // The manager call is made after the lock is released.
        if (currentLoadSize > 0) {
            DownloadManager2.getInstance().loadMoreData(currentLoadSize, taskId);
        }
    }
}
