/*
 * Keeps a task parked while it is neither preloading nor playing. The constructor keeps an
 * inherited state 4 and otherwise enters 8 when errorCode is set, or 32 when it is not. pause and
 * resume move among states 1, 2 and 32 and stop or start the download through DownloadManager2.
 * Only a change to PLAYING yields a follow-on handler.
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

public final class SuspendTaskHandler extends BaseTaskHandler {

    public SuspendTaskHandler(TaskEventDispatcher taskEventDispatcher, String streamId, TaskConfig config, LoadTaskState taskType, HashMap<String, Object> lastState) {
        super(taskEventDispatcher, streamId, config, taskType, lastState);
        if (runState != 4) {
            if (errorCode != 0) {
                setRunState(8);
            } else {
                setRunState(32);
            }
        }
        MmsLogger.logWithTag("SuspendTaskHandler-" + taskType + "-" + streamId, "SuspendTaskHandler, config = " + config.toString());
        DownloadManager2.getInstance().bindProgressListener(taskId, this);
        monitor.addListener(this, taskId);
    }

    @Override
    public void onProgress(TaskProgressInfo taskProgressInfo) {
        super.onProgress(taskProgressInfo);
        if (taskProgressInfo.totalSize > 0 && taskProgressInfo.endTime > 0) {
            // Keeps the scale current while suspended; no triggers are checked here.
            sizeToTimeScale = (double) taskProgressInfo.endTime / (double) taskProgressInfo.totalSize;
        }
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void release() {
        super.release();
        // The download is paused as well as the base cleanup and cache removal.
        DownloadManager2.getInstance().pause(taskId);
        PrefetchSceneHelper.removeCache(config.url);
    }

    @Override
    public BaseTaskHandler getHandlerForType(LoadTaskState nextType) {
        return nextType == LoadTaskState.PLAYING ? new PlayTaskHandler(monitor, taskId, config, nextType, buildInitialExtras()) : null;
    }

    @Override
    public void pause() {
        // Only states 1 and 32 pause; states 4 and 8 are left untouched.
        if (runState == 1 || runState == 32) {
            setRunState(2);
            DownloadManager2.getInstance().pause(taskId);
        }
    }

    @Override
    public void resume() {
        // A canceled task never restarts, and a task in state 8 stays as it is.
        if (isCanceled) {
            return;
        }
        if (runState == 2 || runState == 32) {
            setRunState(1);
            DownloadManager2.getInstance().start(taskId);
        }
    }

    @Override
    public void onTaskSuccess(String streamId, long loadBytes, Map<String, Object> extra) {
        super.onTaskSuccess(streamId, loadBytes, extra);
        // Success always records the full download and state 4 after the base handling.
        hasDownloadAll = true;
        setRunState(4);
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
