/*
 * Receives task lifecycle callbacks as a TaskListener, adjusts prefetch scheduling on the current
 * session's task queue, then relays each callback to listeners held in a ListenerRegistry,
 * filtered by task id. handlePlayerEvent and handleTaskTypeChange start, resume or pause prepare
 * and cache tasks on that queue. strategy and taskHandler are plain fields assigned from
 * elsewhere; while strategy is null the scheduling methods do nothing, and while taskHandler is
 * null onTaskCreate only relays.
 */
package com.dalveren.sz.mmsplayer.strategy.monitor;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sz.downloadmanager.listener.TaskListener;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigManager;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchSession;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchTaskQueue;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.BaseTaskHandler;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TaskEventDispatcher implements TaskListener {
    /**
     * Passed to each ListenerEntry that addListener creates.
     */
    public final Handler handler;

    @NonNull
    public final ListenerRegistry<TaskListener> listeners;

    /**
     * Must be null or a PrefetchTaskQueue. onTaskCreate casts it outside its try block, so any
     * other type throws before listeners are notified.
     */
    public TaskHandler taskHandler;

    /**
     * Each method reads this field into a local once, so reassigning it during a call does not mix
     * two sessions.
     */
    public PrefetchSession strategy;

    public TaskEventDispatcher(@NonNull Handler handler) {
        this.handler = handler;
        this.listeners = new ListenerRegistry<>();
    }

    /**
     * Only CACHE removals are acted on. canCacheMore is checked before each of the count
     * scheduleNext calls, so with count 3 fewer than three are scheduled once it reports no room.
     */
    public void removeCacheTasks(int count, LoadTaskState stateOperator) {
        PrefetchSession session = strategy;
        if (session != null) {
            if (stateOperator == LoadTaskState.CACHE) {
                for (int i = 0; i < count; i++) {
                    if (session.canCacheMore()) {
                        session.taskQueue.scheduleNext();
                    }
                }
            }
        }
    }

    /**
     * Three independent checks: CACHE with caching enabled reapplies the concurrent cache limit,
     * PREPARE with caching disabled pauses cache tasks, and PLAYING pauses them when the config
     * asks for that on play start.
     */
    public void handleTaskTypeChange(LoadTaskState state) {
        PrefetchSession session = strategy;
        if (session != null) {
            LoadTaskState cache = LoadTaskState.CACHE;
            if (state == cache && session.isTaskTypeEnabled(cache)) {
                session.taskQueue.updateConcurrentCount(
                        PrefetchConfigManager.getInstance().getConcurrentCacheTaskCount(session.sceneId, session.config));
            }
            if (state == LoadTaskState.PREPARE && !session.isTaskTypeEnabled(cache)) {
                session.taskQueue.pauseTasks(cache);
            }
            if (state == LoadTaskState.PLAYING && session.config.isShouldPauseCacheWhenPlayStart()) {
                session.taskQueue.pauseTasks(cache);
            }
        }
    }

    /**
     * The 3/7/8 and 4/6/10 groups act only when shouldHandleEvent approves, and each compares one
     * task list against the lowest priority found in the other list.
     */
    public void handlePlayerEvent(int event, boolean doBufferLoad) {
        PrefetchSession session = strategy;
        if (session != null) {
            // lowest priority among the other task type; starts with an upper bound
            int minPriority = 1073741823;
            // The label lets break events leave the whole switch from inside the nested loops once
            // enough cache tasks have been started.
            events:
            switch (event) {
                case 1:
                case 5:
                case 9:
                    if (session.isTaskTypeEnabled(LoadTaskState.CACHE)) {
                        session.taskQueue.updateConcurrentCount(
                                PrefetchConfigManager.getInstance().getConcurrentCacheTaskCount(session.sceneId, session.config));
                    }
                    break;
                case 2: {
                    LoadTaskState prepare = LoadTaskState.PREPARE;
                    if (session.isTaskTypeEnabled(prepare)) {
                        session.taskQueue.startTasks(prepare);
                    }
                    break;
                }
                case 3:
                case 7:
                case 8:
                    if (session.taskQueue.shouldHandleEvent(event, LoadTaskState.PREPARE)) {
                        PrefetchTaskQueue scheduler = session.taskQueue;
                        if (scheduler.cacheTasks.size() != 0) {
                            for (BaseTaskHandler task : scheduler.cacheTasks) {
                                minPriority = Math.min(minPriority, task.getPriority());
                            }
                        }
                        for (BaseTaskHandler task : scheduler.prepareTasks) {
                            // Tasks in runState 2 or 8 are resumed whatever their priority; any
                            // other task starts only if waiting with a priority at most the lowest
                            // cache priority. Example: cache priorities 5 and 7 give 5, so a
                            // waiting prepare task of priority 5 starts and one of 6 does not.
                            if (task.runState != 8 && task.runState != 2) {
                                if (task.getPriority() < minPriority + 1 && task.isWaiting()) {
                                    task.start();
                                }
                                continue;
                            }
                            task.resume();
                        }
                    }
                    break;
                case 4:
                case 6:
                case 10:
                    if (session.taskQueue.shouldHandleEvent(event, LoadTaskState.CACHE)) {
                        PrefetchTaskQueue scheduler = session.taskQueue;
                        int maxConcurrent = PrefetchConfigManager.getInstance()
                                .getConcurrentCacheTaskCount(session.sceneId, session.config);
                        if (scheduler.prepareTasks.size() != 0) {
                            for (BaseTaskHandler task : scheduler.prepareTasks) {
                                minPriority = Math.min(minPriority, task.getPriority());
                            }
                        }
                        // Example: a limit of 3 with 1 running cache task gives 2, so at most two
                        // starts or resumes happen across the three passes; a limit at or below
                        // the running count starts nothing.
                        int available = maxConcurrent - scheduler.getRunningTaskCount(LoadTaskState.CACHE);
                        int started = 0;
                        if (available > 0) {
                            // start waiting tasks first, then resume tasks in state 2, then in state 8
                            for (BaseTaskHandler task : scheduler.cacheTasks) {
                                // Strictly below the lowest prepare priority, so a cache task tied
                                // with a prepare task does not start here, unlike the tie rule in
                                // the prepare case.
                                if (task.isWaiting() && task.getPriority() < minPriority) {
                                    task.start();
                                    if (available <= ++started) {
                                        break events;
                                    }
                                }
                            }
                            for (BaseTaskHandler task : scheduler.cacheTasks) {
                                if (task.runState == 2 && task.getPriority() < minPriority) {
                                    task.resume();
                                    if (available <= ++started) {
                                        break events;
                                    }
                                }
                            }
                            for (BaseTaskHandler task : scheduler.cacheTasks) {
                                // This last pass ignores priority; its plain break ends only this
                                // loop, which then reaches the switch's own break.
                                if (task.runState == 8) {
                                    task.resume();
                                    if (available <= ++started) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 11:
                    // When doBufferLoad is true, cache tasks are left running.
                    if (doBufferLoad) {
                        break;
                    }
                    session.taskQueue.pauseTasks(LoadTaskState.CACHE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dropping any earlier entry first keeps at most one entry per listener, so adding it again
     * replaces its task id filter.
     */
    public void addListener(@NonNull TaskListener listener, String taskId) {
        listeners.removeListener(listener);
        listeners.listeners.add(new ListenerRegistry.ListenerEntry<>(handler, listener, taskId));
    }

    /**
     * Scheduling work runs only with a taskHandler and non-null extras. Exceptions inside the try,
     * including a vid that is not a String, are logged and swallowed, and the relay at the end
     * still runs.
     */
    @Override
    public void onTaskCreate(String taskId, LoadTaskState taskType, Map<String, Object> extras) {
        if (taskHandler != null) {
            PrefetchTaskQueue scheduler = (PrefetchTaskQueue) taskHandler;
            MmsLogger.logWithTag("TaskHandlerScheduler", "onCreateTask, taskId = " + taskId + ", taskType = " + taskType);
            if (extras != null) {
                try {
                    boolean startCacheTasks;
                    // For a PREPARE task with the deprecated extra: when deprecatedTaskId is a
                    // String, the first cache task with exactly that id, case-sensitive, is
                    // cancelled and checkCacheTasks decides whether the vid step below runs;
                    // handleDeprecatedTaskCreate runs either way.
                    if (extras.containsKey("deprecatedTaskExtra") && taskType == LoadTaskState.PREPARE) {
                        Object deprecatedTaskIdValue = extras.get("deprecatedTaskId");
                        if (deprecatedTaskIdValue instanceof String) {
                            String deprecatedTaskId = String.valueOf(deprecatedTaskIdValue);
                            CopyOnWriteArrayList<BaseTaskHandler> cacheTasks = scheduler.getTasks(LoadTaskState.CACHE);
                            BaseTaskHandler deprecatedTask = null;
                            if (cacheTasks != null && !TextUtils.isEmpty(deprecatedTaskId)) {
                                for (BaseTaskHandler task : cacheTasks) {
                                    if (TextUtils.equals(deprecatedTaskId, task.taskId)) {
                                        deprecatedTask = task;
                                        break;
                                    }
                                }
                            }
                            if (deprecatedTask != null) {
                                deprecatedTask.cancel();
                            }
                            startCacheTasks = scheduler.checkCacheTasks();
                        } else {
                            startCacheTasks = false;
                        }
                        scheduler.handleDeprecatedTaskCreate(taskId, extras);
                    } else if (taskType == LoadTaskState.PREPARE && extras.containsKey("urlResult")) {
                        scheduler.handleUrlResultTaskCreate(taskId, extras);
                        startCacheTasks = true;
                    } else {
                        startCacheTasks = false;
                    }
                    // Removes cache tasks with the same vid and then asks for up to that many
                    // replacements through removeCacheTasks; a count of 0 schedules nothing.
                    if (startCacheTasks && extras.containsKey("vid")) {
                        int count = scheduler.removeCacheTasksByVid((String) extras.get("vid"));
                        if (count > 0) {
                            scheduler.dispatcher.removeCacheTasks(count, LoadTaskState.CACHE);
                        }
                    }
                    // Every PREPARE creation reaching this line rechecks the type rules, which
                    // pauses cache tasks when caching is disabled for the session.
                    if (taskType == LoadTaskState.PREPARE) {
                        scheduler.dispatcher.handleTaskTypeChange(taskType);
                    }
                } catch (Exception e) {
                    MmsLogger.error("TaskHandlerScheduler, onCreateTask error = " + e.toString(), e);
                }
            }
        }
        // Relayed after the scheduling work above, using taskId as the filter for registered
        // listeners.
        listeners.dispatchEvent(
                listener -> listener.onTaskCreate(taskId, taskType, extras),
                taskId
        );
    }

    @Override
    public void onTaskStart(String taskId, Map<String, Object> extras) {
        listeners.dispatchEvent(
                listener -> listener.onTaskStart(taskId, extras),
                taskId
        );
    }

    @Override
    public void onTaskSuccess(String taskId, long fileSize, Map<String, Object> extras) {
        listeners.dispatchEvent(
                new TaskSuccessEvent(taskId, fileSize, extras),
                taskId
        );
    }

    @Override
    public void onTaskFail(String taskId, long msgCode, String errorCode, String filePath, Map<String, Object> extras) {
        listeners.dispatchEvent(
                new TaskFailEvent(taskId, msgCode, errorCode, filePath, extras),
                taskId
        );
    }

    @Override
    public void onTaskPaused(String taskId, Map<String, Object> extras) {
        listeners.dispatchEvent(
                listener -> listener.onTaskPaused(taskId, extras),
                taskId
        );
    }

    @Override
    public void onTaskRemove(String taskId, LoadTaskState taskType, Map<String, Object> extras) {
        listeners.dispatchEvent(
                new TaskRemoveEvent(taskId, taskType, extras),
                taskId
        );
    }

    @Override
    public void onTaskTypeChange(String taskId, LoadTaskState taskType, Map<String, Object> extras) {
        listeners.dispatchEvent(
                new TaskTypeChangeEvent(taskId, taskType, extras),
                taskId
        );
    }
}
