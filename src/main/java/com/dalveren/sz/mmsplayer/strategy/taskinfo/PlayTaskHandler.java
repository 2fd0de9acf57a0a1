/*
 * Drives a download task while its video plays. onProgress records loaded bytes and a
 * bytes-to-time scale. checkPlayTriggers turns the loaded bytes into a buffered duration ahead of
 * the play position and fires dispatcher events 2, 11 and 1 against the config thresholds.
 * AtomicBoolean flags make each event fire once, and the stop-other and cache flags re-arm each
 * other. Once onTaskSuccess sets run state 4, progress and start callbacks are ignored and
 * triggerFinishEvents sends whatever events are still pending.
 */
package com.dalveren.sz.mmsplayer.strategy.taskinfo;

import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.strategy.config.TaskConfig;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskEventDispatcher;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// 播放下载的任务
public final class PlayTaskHandler extends BaseTaskHandler {

    /**
     * One-shot guards claimed with compareAndSet, so an event fires once even when progress,
     * prepare and size callbacks race; only cacheTriggered and stopOtherTriggered are ever
     * cleared, by each other in checkPlayTriggers.
     */
    public final AtomicBoolean prepareTriggered = new AtomicBoolean(false);
    public final AtomicBoolean cacheTriggered = new AtomicBoolean(false);
    public final AtomicBoolean releaseTriggered = new AtomicBoolean(false);
    public final AtomicBoolean stopOtherTriggered = new AtomicBoolean(false);

    /**
     * Loaded bytes converted with sizeToTimeScale by checkPlayTriggers; currentPlayTime holds the
     * progress startTime it is compared against.
     */
    public volatile long currentLoadDuration;
    public volatile long currentPlayTime;

    /**
     * The video's full size in bytes as the player reported it; 0 until then.
     */
    public volatile long videoSize;

    /**
     * Limits the scale log to the first time the scale is computed.
     */
    public boolean mSizeScaleLogFlag = false;

    public final String TAG;

    public PlayTaskHandler(TaskEventDispatcher taskController, String streamId, TaskConfig config, LoadTaskState taskType, HashMap<String, Object> lastState) {
        super(taskController, streamId, config, taskType, lastState);
        TAG = "PlayTaskHandler-" + taskType + "-" + streamId;
        MmsLogger.logWithTag(TAG, "PlayTaskHandler, config = " + config.toString());
        // A runState of 4 left by the base constructor is kept so a finished task is not marked
        // running again; any other value becomes 1.
        if (runState != 4) {
            runState = 1;
        }

        // Registration comes last, after TAG and the run state are set, so the first callbacks see
        // them.
        DownloadManager2.getInstance().bindProgressListener(taskId, this);
        monitor.addListener(this, taskId);
    }

    @Override
    public void onProgress(TaskProgressInfo taskProgressInfo) {
        // After state 4 late progress must not recompute figures or fire triggers again.
        if (runState == 4) {
            return;
        }
        super.onProgress(taskProgressInfo);
        currentPlayTime = taskProgressInfo.startTime;
        if (taskProgressInfo.totalSize > 0 && taskProgressInfo.endTime > 0) {
            // Example: endTime 60000 and totalSize 30,000,000 give a scale of 0.002 per byte.
            sizeToTimeScale = (double) taskProgressInfo.endTime / (double) taskProgressInfo.totalSize;
            if (!mSizeScaleLogFlag) {
                MmsLogger.logWithTag("PlayTaskHandler", "onLoading, update sizeToTimeScale = " + sizeToTimeScale + ", duration = " + taskProgressInfo.endTime + ", videoSize = " + taskProgressInfo.totalSize);
                mSizeScaleLogFlag = true;
            }
        }

        checkPlayTriggers();
    }

    @Override
    public void onPrepare() {
        // In state 4, or in state 8 with errorCode 1013, pending events are flushed; otherwise the
        // buffer checks run with the current figures.
        if (this.runState == 4 || (runState == 8 && errorCode == 1013)) {
            triggerFinishEvents();
        } else {
            checkPlayTriggers();
        }
    }

    @Override
    public void release() {
        super.release();
        // The prefetch cache entry for this URL is dropped along with the base cleanup.
        PrefetchSceneHelper.removeCache(config.url);
    }

    @Override
    public BaseTaskHandler getHandlerForType(LoadTaskState nextType) {
        // Only SUSPEND has a successor; buildInitialExtras hands the current state to it, and any
        // other type yields null.
        if (nextType == LoadTaskState.SUSPEND) {
            return new SuspendTaskHandler(monitor, taskId, config, nextType, buildInitialExtras());
        }
        return null;
    }

    /**
     * The player learned the video's full size: it becomes the task's file size, so the triggers
     * can see when everything is loaded.
     */
    public final void onVideoSizeUpdated() {
        // A size of 0 means unknown and must not overwrite fileSize.
        if (videoSize > 0) {
            fileSize = videoSize;
        }
        if (runState != 4) {
            checkPlayTriggers();
        }
    }

    /**
     * Events 2 and 1 are sent only if not yet fired and carry whether the state is 4; events 3 and
     * 4 are sent once, always with true.
     */
    public final void triggerFinishEvents() {
        if (prepareTriggered.compareAndSet(false, true)) {
            monitor.handlePlayerEvent(2, runState == 4);
        }

        if (cacheTriggered.compareAndSet(false, true)) {
            monitor.handlePlayerEvent(1, runState == 4);
        }

        if (releaseTriggered.compareAndSet(false, true)) {
            monitor.handlePlayerEvent(3, true);
            monitor.handlePlayerEvent(4, true);
        }
    }

    public final void checkPlayTriggers() {
        // Example: 5,000,000 bytes × 0.002 = 10000, and a play time of 4000 leaves durationMs
        // 6000. Until a scale is known the product is 0.
        currentLoadDuration = (long) (currentLoadedBytes * sizeToTimeScale);
        long durationMs = currentLoadDuration - currentPlayTime;
        boolean isLoadAll = false;
        // 全部缓冲完成
        if (fileSize > 0 && currentLoadedBytes == fileSize) {
            isLoadAll = true;
        }
        // Prepare fires once the buffer reaches loadDurationForPlayToStartPrepare or every byte is
        // loaded; nothing here re-arms it.
        if (durationMs >= config.loadDurationForPlayToStartPrepare || isLoadAll) {
            if (prepareTriggered.compareAndSet(false, true)) {
                MmsLogger.logWithTag(TAG, "PLAY_TRIGGER_PREPARE_START, currentLoadDuration = " + currentLoadDuration + ", currentPlayTime = " + currentPlayTime + ", loadBytes = " + currentLoadedBytes + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
                monitor.handlePlayerEvent(2, isLoadAll);
            }
        }

        // A positive loadDurationForPlayToStop enables this check. Example: with a threshold of
        // 3000, a buffer of 2000 fires event 11. It re-arms cache and returns, so cache cannot
        // fire in the same pass.
        if (config.loadDurationForPlayToStop > 0 && durationMs < config.loadDurationForPlayToStop && !isLoadAll) {
            if (stopOtherTriggered.compareAndSet(false, true)) {
                MmsLogger.logWithTag(TAG, "PLAT_TRIGGER_STOP_OTHER, currentLoadDuration = " + currentLoadDuration + ", currentPlayTime = " + currentPlayTime + ", loadBytes = " + currentLoadedBytes + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
                monitor.handlePlayerEvent(11, isLoadAll);
                cacheTriggered.set(false);
                return;
            }
        }
        // Cache re-arms stop-other, so a later drop below the stop threshold fires event 11 again.
        if (durationMs >= config.loadDurationForPlayToStartCache || isLoadAll) {
            if (cacheTriggered.compareAndSet(false, true)) {
                MmsLogger.logWithTag(TAG, "PLAY_TRIGGER_CACHE_START, currentLoadDuration = " + currentLoadDuration + ", currentPlayTime = " + currentPlayTime + ", loadBytes = " + currentLoadedBytes + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
                monitor.handlePlayerEvent(1, isLoadAll);
                stopOtherTriggered.set(false);
            }
        }
    }

    @Override
    public final void onTaskSuccess(String streamId, long loadBytes, Map<String, Object> extra) {
        // Set before the state check so a repeated success still records the full download.
        hasDownloadAll = true;
        if (runState == 4) {
            return;
        }
        super.onTaskSuccess(streamId, loadBytes, extra);
        // State 4 is set before flushing so events 2 and 1 carry true.
        setRunState(4);
        MmsLogger.logWithTag(TAG, "loadComplete, currentLoadDuration = " + currentLoadDuration + ", loadBytes = " + loadBytes + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
        triggerFinishEvents();
    }

    @Override
    public final void onTaskFail(String streamId, long error, String message, String extra, Map<String, Object> downloadInfo) {
        super.onTaskFail(streamId, error, message, extra, downloadInfo);
        // errorCode is read after the base handler has processed the failure. On 1013 pending
        // events are flushed without entering state 4.
        if (errorCode == 1013) {
            triggerFinishEvents();
        }
    }

    @Override
    public void onTaskStart(String streamId, Map<String, Object> downloadInfo) {
        if (runState == 4) {
            return;
        }
        super.onTaskStart(streamId, downloadInfo);
    }

    @Override
    public void onTaskPaused(String streamId, Map<String, Object> downloadInfo) {
        super.onTaskPaused(streamId, downloadInfo);
    }

    @Override
    public void onTaskRemove(String path, LoadTaskState lastTaskType, Map<String, Object> downloadInfo) {
        super.onTaskRemove(path, lastTaskType, downloadInfo);
    }

    @Override
    public void onTaskTypeChange(String path, LoadTaskState newTaskType, Map<String, Object> downloadInfo) {
        // A change to the handler's own type is ignored.
        if (taskType == newTaskType) {
            return;
        }
        super.onTaskTypeChange(path, newTaskType, downloadInfo);
    }
}
