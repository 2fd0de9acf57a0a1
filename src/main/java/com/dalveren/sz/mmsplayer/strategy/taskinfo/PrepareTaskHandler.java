/*
 * Controls a preload task that downloads only a bounded span of video. onProgress converts
 * downloaded bytes into a duration and compares it with the config thresholds. At
 * loadDurationForPrepareToPause it pauses, waits in state 16 and sends event 7; at
 * loadDurationForPrepareToStartCache it sends event 5 once; at maxLoadDurationForPrepare it
 * pauses, enters state 4 and sends event 6. loadMoreData moves the pause point forward by
 * appendDurationForPrepare and restarts the download, sharing extraLoadDuration, runState and
 * loadSizeList with onProgress under this object's lock. A change to PLAYING or SUSPEND builds the
 * next handler and first passes report data to the reporter holder.
 */
package com.dalveren.sz.mmsplayer.strategy.taskinfo;

import com.dalveren.livetechtrackreport.data.TrackDataStore;

import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.strategy.config.ReportConfig;
import com.dalveren.sz.mmsplayer.strategy.config.TaskConfig;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskEventDispatcher;
import com.dalveren.sz.mmsplayer.strategy.tracker.reporter.ReporterHolder;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.Map;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PrepareTaskHandler extends BaseTaskHandler {
    /**
     * loadCompleteTriggered guards only the first pause at the base threshold; later pauses come
     * from the extraLoadDuration check.
     */
    public final AtomicBoolean cacheTriggered = new AtomicBoolean(false);
    public final AtomicBoolean loadCompleteTriggered = new AtomicBoolean(false);

    public volatile long currentLoadDuration;
    /**
     * Total duration appended by loadMoreData beyond loadDurationForPrepareToPause, grown only
     * under the lock and capped so the pause point never passes the maximum.
     */
    public volatile long extraLoadDuration = 0;

    public boolean mSizeScaleLogFlag = false;

    public final String TAG;

    public PrepareTaskHandler(TaskEventDispatcher taskController, String streamId, TaskConfig config, LoadTaskState taskType) {
        super(taskController, streamId, config, taskType);
        TAG = "PrepareTaskHandler-" + taskType + "-" + streamId;
        MmsLogger.logWithTag(TAG, "PrepareTaskHandler, config = " + config.toString());
        // Unlike the other handlers, a new preload always starts in state 1.
        setRunState(1);

        DownloadManager2.getInstance().bindProgressListener(taskId, this);
        monitor.addListener(this, taskId);
    }

    /**
     * Player prepare is ignored here; the progress thresholds alone drive this handler.
     */
    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgress(TaskProgressInfo taskProgressInfo) {
        super.onProgress(taskProgressInfo);
        if (taskProgressInfo.totalSize > 0 && taskProgressInfo.endTime > 0) {
            sizeToTimeScale = (double) taskProgressInfo.endTime / (double) taskProgressInfo.totalSize;
            if (!mSizeScaleLogFlag) {
                MmsLogger.logWithTag("PrepareTaskHandler", "onLoading, update sizeToTimeScale = " + sizeToTimeScale + ", duration = " + taskProgressInfo.endTime + ", videoSize = " + taskProgressInfo.totalSize);
                mSizeScaleLogFlag = true;
            }
        }
        // Computed before the state-4 check so the figure stays current for logs and loadMoreData
        // after completion.
        currentLoadDuration = (long) (taskProgressInfo.downloadedBytes * sizeToTimeScale);
        if (runState == 4) {
            return;
        }

        // pause() comes before setRunState(4) because pause acts only in state 1 or 2; in the
        // other order the download would not be paused.
        if (currentLoadDuration >= config.maxLoadDurationForPrepare) {
            pause();
            setRunState(4);
            MmsLogger.logWithTag(TAG, "loadComplete, currentLoadDuration = " + currentLoadDuration + ", loadBytes = " + taskProgressInfo.downloadedBytes + ", channel = " + taskProgressInfo.status + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
            monitor.handlePlayerEvent(6, true);
        }

        if (currentLoadDuration >= config.loadDurationForPrepareToPause) {
            if (config.appendDurationForPrepare > 0) {
                // Example: a pause threshold of 5000, an append of 2000 and a duration of 9500
                // give (4500 / 2000) + 1 = 3. The positivity check avoids division by zero.
                stage.set((int) ((currentLoadDuration - config.loadDurationForPrepareToPause) / config.appendDurationForPrepare) + 1);
            }
            // On the first crossing the task pauses and enters state 16, unless the maximum was
            // reached in this same pass.
            if (loadCompleteTriggered.compareAndSet(false, true)) {
                pause();
                if (runState != 4) {
                    setRunState(16);
                }
                MmsLogger.logWithTag(TAG, "loadComplete, currentLoadDuration = " + currentLoadDuration + ", loadBytes = " + taskProgressInfo.downloadedBytes + ", channel = " + taskProgressInfo.status + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
                monitor.handlePlayerEvent(7, runState == 4);
            }
        }

        // The plain get skips the compare-and-set once the flag is set; the compare-and-set still
        // picks one winner if callbacks race.
        if (!cacheTriggered.get() && currentLoadDuration >= config.loadDurationForPrepareToStartCache &&
                cacheTriggered.compareAndSet(false, true)) {
            MmsLogger.logWithTag(TAG, "PREPARE_TRIGGER_CACHE_START, currentLoadDuration = " + currentLoadDuration + ", loadBytes = " + taskProgressInfo.downloadedBytes + ", channel = " + taskProgressInfo.status + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
            monitor.handlePlayerEvent(5, runState == 4);
        }

        // Example: threshold 5000 plus extra 2000 pauses at 7000. The test is repeated under the
        // lock because loadMoreData changes extraLoadDuration and runState. runState != 16 stops
        // repeated pauses while already waiting. Events are sent after the lock is released.
        if (currentLoadDuration >= config.loadDurationForPrepareToPause + extraLoadDuration && extraLoadDuration > 0) {
            boolean triggered = false;
            synchronized (this) {
                if (runState != 16 && currentLoadDuration >= config.loadDurationForPrepareToPause + extraLoadDuration && extraLoadDuration > 0) {
                    pause();
                    if (runState != 4) {
                        setRunState(16);
                    }
                    MmsLogger.logWithTag(TAG, "loadComplete, currentLoadDuration = " + currentLoadDuration + ", loadBytes = " + taskProgressInfo.downloadedBytes + ", channel = " + taskProgressInfo.status + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
                    triggered = true;
                }
            }
            if (triggered) {
                boolean complete = runState == 4;
                monitor.handlePlayerEvent(7, complete);
                if (!complete) {
                    monitor.handlePlayerEvent(6, false);
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Beyond the base cleanup the download itself is paused and the prefetch entry removed.
        DownloadManager2.getInstance().pause(taskId);
        PrefetchSceneHelper.removeCache(config.url);
    }

    @Override
    public BaseTaskHandler getHandlerForType(LoadTaskState nextType) {
        // PLAYING leads to PlayTaskHandler and SUSPEND to SuspendTaskHandler; any other type
        // returns null.
        return nextType == LoadTaskState.PLAYING ? new PlayTaskHandler(monitor, taskId, config, nextType, buildInitialExtras()) : nextType == LoadTaskState.SUSPEND ? new SuspendTaskHandler(monitor, taskId, config, nextType, buildInitialExtras()) : null;
    }

    @Override
    public final long getTotalSize() {
        // Bytes matching the maximum duration. Example: 30000 / 0.002 = 15,000,000; 0 until a
        // scale is known.
        return Double.compare(sizeToTimeScale, 0) > 0 ? (long) (config.maxLoadDurationForPrepare / sizeToTimeScale) : 0;
    }

    @Override
    public final void loadMoreData() {
        // Acts only while waiting in state 16 and not canceled. The append is capped by the room
        // left: with max 30000, pause 5000 and extra 24000 only 1000 fits. With no room the state
        // stays 16.
        long appendDuration = config.appendDurationForPrepare;
        synchronized (this) {
            if (runState != 16 || isCanceled) {
                return;
            }
            if (appendDuration > (config.maxLoadDurationForPrepare - config.loadDurationForPrepareToPause - extraLoadDuration)) {
                appendDuration = config.maxLoadDurationForPrepare - config.loadDurationForPrepareToPause - extraLoadDuration;
            }
            if (appendDuration > 0) {
                extraLoadDuration += appendDuration;
                setRunState(1);


                // The last entry is replaced with the bytes actually loaded since the previous
                // append. Then the expected bytes for this append are added, e.g. 2000 / 0.002 =
                // 1,000,000.
                int size = loadSizeList.size();
                if (size > 0) {
                    int curSize = (int) (currentLoadedBytes - lastLoadedBytes);
                    loadSizeList.set(size - 1, curSize);
                }
                loadSizeList.add((int) (Double.compare(sizeToTimeScale, 0) > 0 ? (long) (appendDuration / sizeToTimeScale) : 0));
                lastLoadedBytes = currentLoadedBytes;
                MmsLogger.logWithTag(TAG, "loadMoreData, currentLoadTime = " + currentLoadDuration + ", stage = " + stage);
            }
        }
        // The download restarts outside the lock.
        if (appendDuration > 0) {
            DownloadManager2.getInstance().start(taskId);
        }
    }

    @Override
    public final boolean isWaitingAppend() {
        return runState == 16;
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        // Only states 1 and 2 reach DownloadManager2; in states 4 and 16 a call does nothing.
        if (runState != 1 && runState != 2) {
            return;
        }
        setRunState(2);
        DownloadManager2.getInstance().pause(taskId);
    }

    @Override
    public void onTaskStart(String streamId, Map<String, Object> downloadInfo) {
        super.onTaskStart(streamId, downloadInfo);
    }

    @Override
    public void onTaskPaused(String streamId, Map<String, Object> downloadInfo) {
        super.onTaskPaused(streamId, downloadInfo);
    }

    @Override
    public void onTaskSuccess(String streamId, long loadBytes, Map<String, Object> extra) {
        super.onTaskSuccess(streamId, loadBytes, extra);
        // Event 5 is sent only if still pending, while 7 and 6 are sent with true even if sent
        // earlier.
        hasDownloadAll = true;
        setRunState(4);
        MmsLogger.logWithTag(TAG, "loadComplete, currentLoadDuration = " + currentLoadDuration + ", loadBytes = " + loadBytes + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", runState = " + runState);
        // 加载完成
        if (cacheTriggered.compareAndSet(false, true)) {
            monitor.handlePlayerEvent(5, true);
        }
        monitor.handlePlayerEvent(7, true);
        monitor.handlePlayerEvent(6, true);
    }

    @Override
    public void onTaskFail(String streamId, long error, String message, String extra, Map<String, Object> downloadInfo) {
        // A failure after state 4 is ignored; otherwise event 6 follows the base handling of the
        // failure.
        if (runState == 4) {
            return;
        }
        super.onTaskFail(streamId, error, message, extra, downloadInfo);
        monitor.handlePlayerEvent(6, runState == 4);
    }

    @Override
    public void onTaskRemove(String path, LoadTaskState lastTaskType, Map<String, Object> downloadInfo) {
        super.onTaskRemove(path, lastTaskType, downloadInfo);
    }

    @Override
    public void onTaskTypeChange(String path, LoadTaskState newTaskType, Map<String, Object> downloadInfo) {
        if (taskType == newTaskType) {
            return;
        }
        // PrepareTaskHandler转下一个状态时更新transitionHelper到ReporterHolder
        updateReportData();
        // The holder's transitionHelper gets this task's report data under the holder's lock, and
        // the scene is updated before the base class switches type.
        ReportConfig reportConfig = config.reportCommonInfo;
        TrackDataStore params = reportParams;
        ReporterHolder holder = reportConfig.reporterHolder;
        synchronized (holder) {
            holder.transitionHelper = params;
        }
        config.reportCommonInfo.updateScene(config.sceneId);
        super.onTaskTypeChange(path, newTaskType, downloadInfo);
    }
}
