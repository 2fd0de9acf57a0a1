package com.dalveren.sz.mmsplayer.strategy.strategy;

import android.text.TextUtils;

import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.loadtask.request.LoadRequest;
import com.dalveren.sz.loadtask.request.TaskBuildResponse;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigManager;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchVideoEntry;
import com.dalveren.sz.mmsplayer.strategy.config.TaskConfig;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskEventDispatcher;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskHandler;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.BaseTaskHandler;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.CacheTaskHandler;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.PrepareTaskHandler;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The task handlers of one prefetch session, by type: prepare, cache and suspend lists and the
 * playing task. It turns queued videos into cache tasks, starts, pauses and resumes tasks for the
 * dispatcher's events, and moves a handler to its new list when its download changes type. It is
 * the dispatcher's task handler, so the dispatcher's create events reach it.
 */
public final class PrefetchTaskQueue implements TaskHandler {
    private static final String TAG = "PrefetchTaskQueue";

    /**
     * Task sources written to the report: a task the player created, or one made from the
     * prefetch list.
     */
    public static final int SOURCE_PLAYER = 0;
    public static final int SOURCE_PREFETCH = 1;

    public final TaskEventDispatcher dispatcher;
    public PrefetchConfigInfo config;
    public int hitStrategyValue;
    public int sceneId;

    /**
     * Videos waiting to become cache tasks, in list order. Callers lock the queue around changes.
     */
    public final ArrayList<PrefetchVideoEntry> pendingEntries = new ArrayList<>();

    public final CopyOnWriteArrayList<BaseTaskHandler> prepareTasks = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<BaseTaskHandler> cacheTasks = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<BaseTaskHandler> suspendTasks = new CopyOnWriteArrayList<>();

    /**
     * The playing task, null while nothing plays.
     */
    public volatile BaseTaskHandler currentTask;

    /**
     * Cache priorities follow the order videos were queued in: lower starts first.
     */
    private int nextCachePriority = 1;

    /**
     * The session's scene, which changes when a shared session is reconfigured for another scene.
     */
    private int currentSceneId() {
        PrefetchSession session = dispatcher.strategy;
        return session != null ? session.sceneId : sceneId;
    }

    public PrefetchTaskQueue(TaskEventDispatcher dispatcher, PrefetchConfigInfo config, int hitStrategyValue, int sceneId) {
        this.dispatcher = dispatcher;
        this.config = config;
        this.hitStrategyValue = hitStrategyValue;
        this.sceneId = sceneId;
        dispatcher.taskHandler = this;
    }

    /**
     * The list of a type; null for PLAYING (see currentTask) and any other type.
     */
    public CopyOnWriteArrayList<BaseTaskHandler> getTasks(LoadTaskState type) {
        if (type == LoadTaskState.PREPARE) {
            return prepareTasks;
        }
        if (type == LoadTaskState.CACHE) {
            return cacheTasks;
        }
        if (type == LoadTaskState.SUSPEND) {
            return suspendTasks;
        }
        return null;
    }

    public boolean hasTasks(LoadTaskState type) {
        if (type == LoadTaskState.PLAYING) {
            return currentTask != null;
        }
        CopyOnWriteArrayList<BaseTaskHandler> list = getTasks(type);
        return list != null && !list.isEmpty();
    }

    /**
     * The task of a type whose video id (or task id) is key, or null.
     */
    public BaseTaskHandler findTask(LoadTaskState type, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (type == LoadTaskState.PLAYING) {
            BaseTaskHandler task = currentTask;
            return task != null && (key.equals(task.config.vid) || key.equals(task.taskId)) ? task : null;
        }
        CopyOnWriteArrayList<BaseTaskHandler> list = getTasks(type);
        if (list == null) {
            return null;
        }
        for (BaseTaskHandler task : list) {
            if (key.equals(task.config.vid) || key.equals(task.taskId)) {
                return task;
            }
        }
        return null;
    }

    public int getRunningTaskCount(LoadTaskState type) {
        CopyOnWriteArrayList<BaseTaskHandler> list = getTasks(type);
        if (list == null) {
            return currentTask != null && currentTask.runState == 1 ? 1 : 0;
        }
        int count = 0;
        for (BaseTaskHandler task : list) {
            if (task.runState == 1) {
                count++;
            }
        }
        return count;
    }

    public synchronized void clearPendingEntries() {
        pendingEntries.clear();
    }

    /**
     * Makes a cache task of the first queued video that has no task yet and starts it when a cache
     * slot is free; otherwise it waits for the dispatcher to start it.
     */
    public void scheduleNext() {
        PrefetchVideoEntry entry = null;
        synchronized (this) {
            Iterator<PrefetchVideoEntry> it = pendingEntries.iterator();
            while (it.hasNext()) {
                PrefetchVideoEntry next = it.next();
                it.remove();
                if (findTask(LoadTaskState.CACHE, next.url) == null && findTask(LoadTaskState.PREPARE, next.url) == null
                        && findTask(LoadTaskState.SUSPEND, next.url) == null && findTask(LoadTaskState.PLAYING, next.url) == null) {
                    entry = next;
                    break;
                }
            }
        }
        if (entry == null) {
            return;
        }
        int sceneId = currentSceneId();
        MMSPrefetchVideoModel model = entry.videoModel;
        UrlResult urlResult = model.getMmsDataObj() != null
                ? PrefetchSceneHelper.fetchUrlResult(sceneId, model.getVid(), model.getMmsDataObj(), model.getUrl())
                : PrefetchSceneHelper.resolveUrlResult(sceneId, model.getVid(), model.getMmsData(), model.getUrl());
        int priority = nextCachePriority++;
        TaskConfig taskConfig = PrefetchSceneHelper.buildPrefetchConfig(urlResult, config, sceneId, priority, SOURCE_PREFETCH);

        HashMap<String, Object> extras = new HashMap<>(4);
        extras.put("sceneId", entry.sceneId);
        extras.put("pageId", entry.pageId);
        extras.put("vid", urlResult.vid);
        LoadRequest.Builder builder = new LoadRequest.Builder();
        builder.taskType = LoadTaskState.CACHE;
        builder.url = urlResult.url;
        builder.cacheKey = urlResult.vid;
        builder.fileSize = taskConfig.loadSizeForCacheToPause;
        builder.priority = priority;
        builder.expireTime = urlResult.updateTime;
        builder.extras = extras;
        TaskBuildResponse response = DownloadManager2.getInstance().createCacheTask(new LoadRequest(builder));
        if (!response.success) {
            MmsLogger.logWithTag(TAG, "scheduleNext, createCacheTask failed: " + response);
            return;
        }
        CacheTaskHandler handler = new CacheTaskHandler(dispatcher, response.taskId, taskConfig, LoadTaskState.CACHE);
        cacheTasks.add(handler);
        int maxConcurrent = PrefetchConfigManager.getInstance().getConcurrentCacheTaskCount(sceneId, config);
        if (getRunningTaskCount(LoadTaskState.CACHE) < maxConcurrent) {
            handler.start();
        }
    }

    /**
     * A prepare task the player created for a video: it gets a handler built from the task's
     * url result, and the video leaves the prefetch list.
     */
    public void handleUrlResultTaskCreate(String taskId, Map<String, Object> extras) {
        Object value = extras.get("urlResult");
        if (!(value instanceof UrlResult) || findTask(LoadTaskState.PREPARE, taskId) != null) {
            return;
        }
        UrlResult urlResult = (UrlResult) value;
        synchronized (this) {
            Iterator<PrefetchVideoEntry> it = pendingEntries.iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(it.next().url, urlResult.vid)) {
                    it.remove();
                }
            }
        }
        TaskConfig taskConfig = PrefetchSceneHelper.buildPrefetchConfig(urlResult, config, currentSceneId(), 0, SOURCE_PLAYER);
        prepareTasks.add(new PrepareTaskHandler(dispatcher, taskId, taskConfig, LoadTaskState.PREPARE));
    }

    /**
     * A prepare task that took over a cache task of the same url (already cancelled by the
     * dispatcher) is handled like any prepare task the player created.
     */
    public void handleDeprecatedTaskCreate(String taskId, Map<String, Object> extras) {
        handleUrlResultTaskCreate(taskId, extras);
    }

    /**
     * Whether this session caches at all, so that freed cache slots are worth refilling.
     */
    public boolean checkCacheTasks() {
        PrefetchSession session = dispatcher.strategy;
        return session != null && session.isTaskTypeEnabled(LoadTaskState.CACHE);
    }

    /**
     * Cancels and drops the cache tasks of a video that a player task now loads; returns how many.
     */
    public int removeCacheTasksByVid(String vid) {
        int count = 0;
        for (BaseTaskHandler task : cacheTasks) {
            if (TextUtils.equals(vid, task.config.vid)) {
                task.cancel();
                cacheTasks.remove(task);
                count++;
            }
        }
        return count;
    }

    /**
     * Whether a player event should act on tasks of a type: the session runs that type and has
     * tasks of it.
     */
    public boolean shouldHandleEvent(int event, LoadTaskState type) {
        PrefetchSession session = dispatcher.strategy;
        return session != null && session.isTaskTypeEnabled(type) && hasTasks(type);
    }

    /**
     * Starts the waiting tasks of a type and resumes its paused ones.
     */
    public void startTasks(LoadTaskState type) {
        CopyOnWriteArrayList<BaseTaskHandler> list = getTasks(type);
        if (list == null) {
            return;
        }
        for (BaseTaskHandler task : list) {
            if (task.isWaiting()) {
                task.start();
            } else {
                task.resume();
            }
        }
    }

    public void pauseTasks(LoadTaskState type) {
        CopyOnWriteArrayList<BaseTaskHandler> list = getTasks(type);
        if (list == null) {
            return;
        }
        for (BaseTaskHandler task : list) {
            task.pause();
        }
    }

    public void resumeTasks(LoadTaskState type) {
        CopyOnWriteArrayList<BaseTaskHandler> list = getTasks(type);
        if (list == null) {
            return;
        }
        for (BaseTaskHandler task : list) {
            task.resume();
        }
    }

    /**
     * Resumes (or starts) cache tasks in list order until maxCount of them run.
     */
    public void resumeCacheTasks(int maxCount) {
        int running = getRunningTaskCount(LoadTaskState.CACHE);
        for (BaseTaskHandler task : cacheTasks) {
            if (running >= maxCount) {
                return;
            }
            if (task.runState == 1) {
                continue;
            }
            if (task.isWaiting()) {
                task.start();
            } else {
                task.resume();
            }
            if (task.runState == 1) {
                running++;
            }
        }
    }

    /**
     * Brings the number of running cache tasks to maxCount: the last ones started are paused when
     * too many run, waiting or paused ones are started when slots are free.
     */
    public void updateConcurrentCount(int maxCount) {
        int running = getRunningTaskCount(LoadTaskState.CACHE);
        if (running > maxCount) {
            for (int i = cacheTasks.size() - 1; i >= 0 && running > maxCount; i--) {
                BaseTaskHandler task = cacheTasks.get(i);
                if (task.runState == 1) {
                    task.pause();
                    running--;
                }
            }
        } else if (running < maxCount) {
            resumeCacheTasks(maxCount);
        }
    }

    /**
     * Moves a handler whose download changed type: the old one leaves its list, the replacement
     * (when the old type has one for the new type) joins the new list or becomes the playing task,
     * and the dispatcher applies its rules for the new type. A freed cache slot is refilled.
     */
    public void switchTaskType(BaseTaskHandler oldTask, BaseTaskHandler newTask, LoadTaskState fromType, LoadTaskState toType) {
        CopyOnWriteArrayList<BaseTaskHandler> fromList = getTasks(fromType);
        if (fromList != null) {
            fromList.remove(oldTask);
        } else if (currentTask == oldTask) {
            currentTask = null;
        }
        if (newTask != null) {
            CopyOnWriteArrayList<BaseTaskHandler> toList = getTasks(toType);
            if (toList != null) {
                toList.add(newTask);
            } else if (toType == LoadTaskState.PLAYING) {
                currentTask = newTask;
            }
            newTask.onPrepare();
        }
        dispatcher.handleTaskTypeChange(toType);
        if (fromType == LoadTaskState.CACHE) {
            dispatcher.removeCacheTasks(1, LoadTaskState.CACHE);
        }
    }

    /**
     * Cancels and drops every task of a type.
     */
    public void removeTasks(LoadTaskState type) {
        if (type == LoadTaskState.PLAYING) {
            BaseTaskHandler task = currentTask;
            currentTask = null;
            if (task != null) {
                task.release();
            }
            return;
        }
        CopyOnWriteArrayList<BaseTaskHandler> list = getTasks(type);
        if (list == null) {
            return;
        }
        for (BaseTaskHandler task : list) {
            task.cancel();
        }
        list.clear();
    }

    /**
     * Ends the session's work: the queue is emptied, every task released, and the dispatcher no
     * longer reports to this queue.
     */
    public void release() {
        clearPendingEntries();
        removeTasks(LoadTaskState.CACHE);
        removeTasks(LoadTaskState.SUSPEND);
        removeTasks(LoadTaskState.PREPARE);
        removeTasks(LoadTaskState.PLAYING);
        if (dispatcher.taskHandler == this) {
            dispatcher.taskHandler = null;
        }
    }
}
