/*
 * Keeps a process-wide, in-memory table of load tasks for a debug panel and pushes changes to an
 * optional MonitorListener. Task events arrive through the TaskListener callbacks, fed by
 * ForwardingTaskListener, and byte counts through reportProgress, fed by ProgressThrottleListener;
 * each updates a TaskInfo in tasks, keyed by task id. Only onTaskCreate adds entries, so events
 * for ids never created are ignored, except that onTaskRemove still notifies. Notifications go
 * through progressReporter, which posts them to the LoadTaskManager handler rather than calling
 * the listener in place.
 */
package com.dalveren.sz.downloadmanager.viewpanel;

import android.text.TextUtils;

import androidx.camera.core.g0;
import androidx.camera.core.l2;

import com.renreren.login.v2.ui.activity.StateUpdateRunnable;
import com.facebook.internal.h;
import com.facebook.shopee.react.runtime.e1;
import com.dalveren.addon.cookies.bridge.react.ModuleRunnable;
import com.dalveren.app.ui.home.native_home.page.DelayedInitTask;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.DispatchRunnable;
import com.dalveren.sz.downloadmanager.listener.TaskListener;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.downloadmanager.viewpanel.TaskInfo.TaskState;
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskDebugView;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.threadpool.LoadTaskThreadPool;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadManagerMonitor implements TaskListener {
    public static volatile DownloadManagerMonitor INSTANCE;
    public String debugTag;
    public boolean enabled;
    /**
     * Display position of each task id; setOrder rebuilds it from scratch each time.
     */
    public ConcurrentHashMap<String, Integer> positions = new ConcurrentHashMap<>();
    /**
     * Starts with a null listener, so every notification is a no-op until its listener field is
     * assigned.
     */
    public MonitorCallbackHandler progressReporter = new MonitorCallbackHandler(null);
    /**
     * Keyed by task id; onTaskListChange receives this live map itself, not a copy, so the
     * receiver sees later changes.
     */
    public final ConcurrentHashMap<String, TaskInfo> tasks = new ConcurrentHashMap<>(16);

    /**
     * Moves each monitor notification onto the LoadTaskManager handler; a failure to post is
     * reported through LoadTaskLogger instead of being thrown to the reporting thread.
     */
    public static final class MonitorCallbackHandler implements MonitorListener {
        public MonitorListener listener;

        public MonitorCallbackHandler(MonitorListener monitorListener) {
            this.listener = monitorListener;
        }

        @Override
        public final void onDownloadProgressChange(String str, TaskInfo taskInfo) {
            // With no listener, nothing is posted at all.
            if (this.listener != null) {
                try {
                    LoadTaskManager.getInstance().handler.post(new DispatchRunnable(2, this, str, taskInfo));
                } catch (Throwable th) {
                    LoadTaskLogger.reportException(th, null, "onDownloadProgressChange", true, false);
                }
            }
        }

        @Override
        public final void onRequestDebugViewClose() {
            if (this.listener != null) {
                try {
                    LoadTaskManager.getInstance().handler.post(new h(this, 15));
                } catch (Throwable th) {
                    LoadTaskLogger.reportException(th, null, "onRequestDebugViewClose", true, false);
                }
            }
        }

        @Override
        public final void onTaskInfoChange(String str, TaskInfo taskInfo) {
            if (this.listener != null) {
                try {
                    LoadTaskManager.getInstance().handler.post(new ModuleRunnable(3, this, str, taskInfo));
                } catch (Throwable th) {
                    LoadTaskLogger.reportException(th, null, "onTaskInfoChange", true, false);
                }
            }
        }

        @Override
        public final void onTaskListChange(Map<String, TaskInfo> map) {
            if (this.listener != null) {
                try {
                    LoadTaskManager.getInstance().handler.post(new g0(14, this, map));
                } catch (Throwable th) {
                    LoadTaskLogger.reportException(th, null, "onTaskInfoChange", true, false);
                }
            }
        }
    }

    public interface MonitorListener {
        void onDownloadProgressChange(String str, TaskInfo taskInfo);

        void onRequestDebugViewClose();

        void onTaskInfoChange(String str, TaskInfo taskInfo);

        void onTaskListChange(Map<String, TaskInfo> map);
    }

    public DownloadManagerMonitor() {
        LoadTaskThreadPool.execute(new e1(this, 11));
    }

    /**
     * Double-checked locking on the volatile INSTANCE means only one monitor is built even when
     * threads race on the first call.
     */
    public static DownloadManagerMonitor getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadManagerMonitor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadManagerMonitor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The flag is written before anything else, and both wrapper listeners read it on every event.
     * Any Throwable raised in these steps is caught and not rethrown.
     */
    public final void setEnabled(boolean z) {
        try {
            this.enabled = z;
            // Enabling posts a setup task to the handler only when TaskDebugView is not already
            // attached.
            if (z && !TaskDebugView.attached) {
                LoadTaskManager.getInstance().handler.post(new DelayedInitTask(2));
            }
            // Disabling empties the table before asking the panel to close, so a later enable
            // starts with no tasks.
            if (!this.enabled && this.progressReporter != null) {
                this.tasks.clear();
                this.progressReporter.onRequestDebugViewClose();
            }
            LoadTaskThreadPool.execute(new StateUpdateRunnable(z, 1, this));
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    /**
     * Copies the latest sizes into a known entry on every call but notifies only when z is true;
     * ids with no entry are ignored.
     */
    public final void reportProgress(String str, TaskProgressInfo taskProgressInfo, boolean z) {
        TaskInfo taskInfo = this.tasks.get(str);
        if (taskInfo != null) {
            taskInfo.totalSize = taskProgressInfo.totalSize;
            taskInfo.downloadedBytes = taskProgressInfo.downloadedBytes;
            if (z) {
                this.progressReporter.onDownloadProgressChange(str, taskInfo);
            }
        }
    }

    /**
     * Maps each id to its index, e.g. [a, b, c] gives a=0, b=1, c=2; a repeated id keeps its last
     * index.
     */
    public final void setOrder(List<String> list) {
        this.positions.clear();
        for (int i = 0; i < list.size(); i++) {
            this.positions.put(list.get(i), Integer.valueOf(i));
        }
        LoadTaskManager.getInstance().handler.post(new l2(this, 15));
    }

    @Override
    public final void onTaskCreate(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
        // map must be non-null, and its "vid" and "url" values must be Strings or absent, or this
        // throws; an id already present is replaced by a fresh entry.
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.taskId = str;
        // Tasks created in CACHE state start as PAUSE, and every other type starts as RUNNING.
        if (LoadTaskState.CACHE.equals(loadTaskState)) {
            taskInfo.state = TaskState.PAUSE;
        } else {
            taskInfo.state = TaskState.RUNNING;
        }
        taskInfo.taskType = loadTaskState;
        String str2 = (String) map.get("vid");
        if (TextUtils.isEmpty(str2)) {
            str2 = "tempVid";
        }
        taskInfo.vid = str2;
        taskInfo.url = (String) map.get("url");
        this.tasks.put(str, taskInfo);
        this.progressReporter.onTaskListChange(this.tasks);
    }

    @Override
    public final void onTaskFail(String str, long j, String str2, String str3, Map<String, Object> map) {
        // Only the state changes; the other arguments are not recorded, so errorCode keeps its -1
        // default.
        TaskInfo taskInfo = this.tasks.get(str);
        if (taskInfo != null) {
            taskInfo.state = TaskState.FAIL;
            this.progressReporter.onTaskInfoChange(str, taskInfo);
        }
    }

    @Override
    public final void onTaskPaused(String str, Map<String, Object> map) {
        TaskInfo taskInfo = this.tasks.get(str);
        if (taskInfo != null) {
            taskInfo.state = TaskState.PAUSE;
            this.progressReporter.onTaskInfoChange(str, taskInfo);
        }
    }

    @Override
    public final void onTaskRemove(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
        // Removes the id even if it has no entry, and always sends the list change.
        this.tasks.remove(str);
        this.progressReporter.onTaskListChange(this.tasks);
    }

    @Override
    public final void onTaskStart(String str, Map<String, Object> map) {
        TaskInfo taskInfo = this.tasks.get(str);
        if (taskInfo != null) {
            taskInfo.state = TaskState.RUNNING;
            this.progressReporter.onTaskInfoChange(str, taskInfo);
        }
    }

    @Override
    public final void onTaskSuccess(String str, long j, Map<String, Object> map) {
        TaskInfo taskInfo = this.tasks.get(str);
        if (taskInfo != null) {
            taskInfo.state = TaskState.SUCCESS;
            taskInfo.downloadedBytes = j;
            // Fills a still-unknown total from the "videoSize" extra, e.g. -1 with videoSize
            // 5242880L becomes 5242880; a missing or non-Long value throws inside the try, and the
            // total stays -1.
            if (taskInfo.totalSize == -1) {
                try {
                    taskInfo.totalSize = ((Long) map.get("videoSize")).longValue();
                } catch (Throwable unused) {
                }
            }
            this.progressReporter.onTaskInfoChange(str, taskInfo);
        }
    }

    @Override
    public final void onTaskTypeChange(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
        TaskInfo taskInfo = this.tasks.get(str);
        if (taskInfo != null) {
            // Switching to PLAYING also forces the state back to RUNNING, while other types leave
            // the state unchanged.
            if (LoadTaskState.PLAYING.equals(loadTaskState)) {
                taskInfo.state = TaskState.RUNNING;
            }
            taskInfo.taskType = loadTaskState;
            this.progressReporter.onTaskInfoChange(str, taskInfo);
        }
    }
}
