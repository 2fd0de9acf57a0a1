/*
 * Bundles the state of one prefetch session: its config, a task queue, and a TaskEventDispatcher
 * built on a Handler for the main Looper. The constructor creates the dispatcher first, links it
 * back to this session, and only then builds the queue with it, so the queue receives a dispatcher
 * that already points at its session. The query methods combine the queue's task lists with
 * PrefetchConfigManager's per-scene limits to decide whether a task type may run and whether
 * another cache task fits.
 */
package com.dalveren.sz.mmsplayer.strategy.strategy;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigManager;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskEventDispatcher;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.BaseTaskHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一个session对应一个下载任务调度策略
 */
public final class PrefetchSession {

    public PrefetchConfigInfo config;
    public final PrefetchTaskQueue taskQueue;
    public final TaskEventDispatcher monitor;

    public int sceneId;
    public int pageId;

    public PrefetchSession(PrefetchConfigInfo config, int maxCacheTaskCount, int sceneId, int pageId) {
        this.config = config;
        monitor = new TaskEventDispatcher(new Handler(Looper.getMainLooper()));
        monitor.strategy = this;
        taskQueue = new PrefetchTaskQueue(monitor, config, maxCacheTaskCount, sceneId);
        this.sceneId = sceneId;
        this.pageId = pageId;
    }

    public final boolean hasTasksOfType(LoadTaskState taskType) {
        return taskQueue.hasTasks(taskType);
    }

    /**
     * Whether the session runs tasks of a type: cache needs a positive concurrent cache count,
     * prepare a positive concurrent prepare count; other types always run.
     */
    public final boolean isTaskTypeEnabled(LoadTaskState taskType) {
        if (taskType == LoadTaskState.CACHE) {
            // The cache count is resolved through PrefetchConfigManager with this session's
            // sceneId, while the prepare count is read straight from config.
            return PrefetchConfigManager.getInstance().getConcurrentCacheTaskCount(sceneId, config) > 0;
        }
        if (taskType == LoadTaskState.PREPARE) {
            return config.getMaxConcurrentPrepareTaskCount() > 0;
        }
        return true;
    }

    public final boolean canCacheMore() {
        CopyOnWriteArrayList<BaseTaskHandler> list = taskQueue.getTasks(LoadTaskState.CACHE);

        // A state with no list counts as zero tasks.
        int currentCount = list == null ? 0: list.size();

        // 缓存上限减一
        PrefetchConfigManager configManager = PrefetchConfigManager.getInstance();
        // With a cache task count of 5 for the scene, the limit becomes 4, so this returns true
        // only while fewer than 4 cache tasks are queued; a count of 1 or less makes it always
        // false.
        int cacheTaskCountLimit = configManager.getCacheTaskCount(sceneId, config) - 1;

        return (currentCount < cacheTaskCountLimit);
    }
}
