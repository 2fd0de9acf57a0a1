/*
 * Keeps the player layer's download tasks in four maps keyed by task id (playing, suspend, prepare
 * and cache), and routes requests, state changes and progress to one TaskListener. submitTask and
 * createCacheTask first validate a LoadRequest. Then, under the manager's monitor, they resolve
 * conflicts with existing tasks (a cache task on the same url, or a task already owned by the same
 * player id) before creating or reusing a task. Listener callbacks are made after that lock is
 * left. addTask and removeFromMap pick the map from the task's loadType, so a task's loadType must
 * not change while it sits in a map. Player loadable events enter through LoadableHelper and byte
 * progress through ProgressCallback, and the per-player video size is shared with the prefetch
 * strategy layer.
 */
package com.dalveren.sz.downloadmanager;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.play.core.assetpacks.d1;
import com.dalveren.sz.downloadmanager.listener.NoOpTaskListener;
import com.dalveren.sz.downloadmanager.listener.ProgressListener2;
import com.dalveren.sz.downloadmanager.listener.TaskListener;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.downloadmanager.viewpanel.ProgressThrottleListener;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.constants.LoadChannel;
import com.dalveren.sz.loadtask.datasource.MemoryCacheStore;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.listener.LoadStateListener;
import com.dalveren.sz.loadtask.listener.LoadStateNotifier;
import com.dalveren.sz.loadtask.request.LoadRequest;
import com.dalveren.sz.loadtask.request.TaskBuildResponse;
import com.dalveren.sz.loadtask.state.LoadEvent;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.task.CacheLoadTask;
import com.dalveren.sz.loadtask.task.FileLoadTask;
import com.dalveren.sz.loadtask.task.LoadTask;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;
import com.dalveren.sz.mmsplayer.strategy.DownloadStrategyManager;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchSession;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchTaskQueue;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.BaseTaskHandler;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.PlayTaskHandler;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The manager is also the FileLoadTask.Callback2 of each player task it creates. ProgressCallback
 * casts that callback back to DownloadManager2 to read videoSizeMap.
 */
public final class DownloadManager2 implements FileLoadTask.Callback2 {

    /**
     * Created lazily by getInstance. It is volatile so that the double-checked lock publishes a
     * fully built manager.
     */
    public static volatile DownloadManager2 instance;

    /**
     * Cache tasks keyed by task id. createCacheTask refuses a second cache task for a url already
     * present here, and submitTask removes the entry when a player task for the same url arrives.
     */
    public final ConcurrentHashMap<String, CacheLoadTask> cacheTasks;
    /**
     * Player tasks of type SUSPEND, keyed by task id. Together with the prepare and playing maps,
     * the lookups below search it in the order suspend, prepare, playing.
     */
    public final ConcurrentHashMap<String, FileLoadTask> suspendTasks;
    public final ConcurrentHashMap<String, FileLoadTask> playingTasks; // 当前主线正在播放的任务在该map中
    public final ConcurrentHashMap<String, FileLoadTask> prepareTasks; // 预加载或预解码任务在该map中
    public final LoadableHelper loadableHelper;
    /**
     * Total video size per player id, written by LoadableHelper.updateVideoSize. ProgressCallback
     * reads it through the task's tag and sends it as TaskProgressInfo.startTime.
     */
    public final ConcurrentHashMap<String, Long> videoSizeMap = new ConcurrentHashMap<>(8);
    /**
     * Prefetch strategy layer. When it is null, updateVideoSize only records the size.
     */
    @Nullable
    public DownloadStrategyManager strategyProvider;

    // 记录prepareTask的创建时间戳，用于计算平均滑动速度
    public final CopyOnWriteArrayList<Long> prepareTimestamps = new CopyOnWriteArrayList<>();
    /**
     * Average gap in milliseconds between recent PREPARE task creations. It stays -1 until
     * submitTask has at least one interval in range, and afterwards keeps the last positive
     * average.
     */
    public long slideSpeed = -1L;
    /**
     * Receives the task lifecycle callbacks. It starts as a no-op listener, so events raised
     * before a real listener is assigned are dropped.
     */
    @NonNull
    public TaskListener listener;

    /** Keeps the play position of each player's playing task. */
    public final PlayPositionTracker progressTracker = new PlayPositionTracker();

    /**
     * The initial capacities only size the concurrent maps; they do not limit how many tasks each
     * map can hold.
     */
    public DownloadManager2() {
        this.listener = new NoOpTaskListener();
        this.cacheTasks = new ConcurrentHashMap<>(16);
        this.suspendTasks = new ConcurrentHashMap<>(8);
        this.playingTasks = new ConcurrentHashMap<>(4);
        this.prepareTasks = new ConcurrentHashMap<>(8);
        this.loadableHelper = new LoadableHelper();
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check under the class lock stops two threads from each building a manager.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 创建Player任务
     */
    @NonNull
    public final FileLoadTask createPlayerTask(@NonNull final LoadRequest request, @Nullable final String deprecatedTaskId, @Nullable final Map<String, Object> deprecatedTaskExtra) {
        // The new task sends its state events to a TaskStateListener and its session callbacks to
        // this manager. It is filed into the map for its loadType before the deprecated extras are
        // added.
        FileLoadTask task = new FileLoadTask(request);
        TaskStateListener taskStateListener = new TaskStateListener(task);
        task.listenerDispatcher.listener = taskStateListener;
        task.sessionCallback = this;
        addTask(task);
        if (!TextUtils.isEmpty(deprecatedTaskId)) {
            // When d1.z reports true for the task's extras, a fresh HashMap replaces them so that
            // the deprecated id can be stored.
            if (d1.z(task.extras)) {
                task.extras = new HashMap<>();
            }
            task.extras.put("deprecatedTaskId", deprecatedTaskId);
        }

        // The extras map of a replaced cache task is stored whole, as one nested value under
        // deprecatedTaskExtra.
        if (!d1.z(deprecatedTaskExtra)) {
            task.extras.put("deprecatedTaskExtra", deprecatedTaskExtra);
        }
        return task;
    }

    /**
     * 添加远程请求任务
     *
     * @return 返回任务信息
     */
    @NonNull
    public final TaskBuildResponse submitTask(@NonNull final LoadRequest request) {
        // 检查入参是否合法
        Pair<Boolean, String> result;
        // The checks run in order and the first failure wins. CACHE requests are refused here
        // because createCacheTask handles them, and every failure is returned with code 1007.
        if (TextUtils.isEmpty(request.url)) {
            result = new Pair<>(Boolean.FALSE, "url为空");
        } else if (request.taskType == null) {
            result = new Pair<>(Boolean.FALSE, "taskType为空");
        } else if (request.taskType == LoadTaskState.CACHE) {
            result = new Pair<>(Boolean.FALSE, "taskType 不合法");
        } else if (TextUtils.isEmpty(request.name)) {
            result = new Pair<>(Boolean.FALSE, "playerId为空");
        } else if (request.errorPolicy == null) {
            result = new Pair<>(Boolean.FALSE, "errorHandlingPolicy为空");
        } else {
            result = new Pair<>(Boolean.TRUE, null);
        }
        if (!result.first) {
            return TaskBuildResponse.ofFailure("1007", result.second);
        }
        CacheLoadTask cacheLoadTask;
        TaskSwitchResult changeResult;
        FileLoadTask fileTask;
        // Conflict handling and creation hold the same monitor as addTask, removeFromMap and the
        // synchronized lookups, so another submit for the same player or url cannot interleave.
        // Listener calls are kept outside this block.
        synchronized (this) {
            // 处理相同url的缓存任务
            cacheLoadTask = handleDuplicateCacheTask(request.url);

            // reuse 播放器
            changeResult = reuseTaskForPlayer(request);
            // A released task is not handed back, so fileTask stays null and a new task is created
            // below. Reused and switched results hand back the existing task instead.
            if (changeResult == null) {
                fileTask = null;
            } else {
                if (changeResult.released) {
                    fileTask = null;
                } else {
                    fileTask = changeResult.task;
                }
            }

            // 创建FileLoadTask
            if (fileTask == null) {
                // When a cache task on the same url was just removed, its id and extras are
                // carried into the new player task under deprecatedTaskId and deprecatedTaskExtra.
                if (cacheLoadTask == null) {
                    fileTask = createPlayerTask(request, null, null);
                } else {
                    fileTask = createPlayerTask(request, cacheLoadTask.taskId, cacheLoadTask.extras);
                }
            }
        }

        // The removed cache task is reported first. This happens whether it was released or left
        // running in MemoryCacheStore.
        if (cacheLoadTask != null) {
            listener.onTaskRemove(cacheLoadTask.taskId, cacheLoadTask.loadType, cacheLoadTask.extras);
            LoadTaskLogger.logWarning("DownloadManager", cacheLoadTask.taskId, "onTaskRemove, url=" + cacheLoadTask.url);
        }

        if (changeResult != null) {
            // Reused and switched tasks return here without an onTaskCreate call. For a reused
            // task, the oldTaskType extra equals its current type.
            if (changeResult.reused) {
                FileLoadTask t = changeResult.task;
                t.putExtra(t.loadType, "oldTaskType");
                listener.onTaskTypeChange(t.taskId, t.loadType, t.extras);
                return TaskBuildResponse.ofSuccess(t.loadType, t.taskId);
            } else if (changeResult.switched) {
                FileLoadTask t = changeResult.task;
                t.putExtra(changeResult.oldType, "oldTaskType");
                listener.onTaskTypeChange(t.taskId, t.loadType, t.extras);
                LoadTaskLogger.logWarning("DownloadManager", t.taskId,
                    "changePlayerTaskType success oldType=" + changeResult.oldType
                        + " newType=" + changeResult.newType);
                return TaskBuildResponse.ofSuccess(t.loadType, t.taskId);
            } else if (changeResult.released) {
                LoadTask t = changeResult.task;
                listener.onTaskRemove(t.taskId, t.loadType, t.extras);
                LoadTaskLogger.logWarning("DownloadManager", t.taskId,
                    "playerId=" + ((FileLoadTask) t).tag + " onTaskRemove, url=" + t.url);
            }
        }

        LoadTaskLogger.logWarning("DownloadManager", fileTask.taskId,
            "onTaskCreate, taskType=" + fileTask.loadType + " url=" + fileTask.url + " playerId="
                + fileTask.tag);
        fileTask.putExtra(fileTask.url, "url");
        listener.onTaskCreate(fileTask.taskId, fileTask.loadType, fileTask.extras);

        // 追踪PrepareTask，计算平均滑动速度
        try {
            // Example: creation times of 0, 1000, 1500 and 400000 ms give intervals of 1000, 500
            // and 398500. The last one is outside 50..300000 and skipped, so slideSpeed becomes
            // (1000 + 500) / 2 = 750.
            if (fileTask.loadType == LoadTaskState.PREPARE) {
                prepareTimestamps.add(System.currentTimeMillis());
                // Removing the head once the size reaches five keeps four timestamps, so at most
                // three intervals are averaged.
                if (prepareTimestamps.size() >= 5) { // 最多保留最近4个时间戳用于计算滑动速度
                    prepareTimestamps.remove(0);
                }
                if (prepareTimestamps.size() >= 2) { // 至少有两个时间戳而计算平均滑动速度
                    long totalInterval = 0;
                    long count = 0;
                    for (int i = 1; i < prepareTimestamps.size(); i++) { // 计算PrepareTask间平均滑动速度
                        long interval = prepareTimestamps.get(i) - prepareTimestamps.get(i - 1);
                        // Gaps under 50 ms or over 300000 ms are ignored. If all of them are
                        // ignored, the average is -1 and slideSpeed keeps its previous value.
                        if (interval >= 50L && interval <= 300000L) {
                            totalInterval += interval;
                            count++;
                        }
                    }
                    long averageSlideSpeed = count > 0 ? totalInterval / count : -1; // 根据已收集的数据计算平均滑动速度
                    if (averageSlideSpeed > 0) {
                        slideSpeed = averageSlideSpeed;
                        LoadTaskLogger.logWarning("DownloadManager", fileTask.taskId, "update slideSpeed=" + slideSpeed);
                    }
                }
            }
        } catch (Throwable e) {
            // A failure in the speed calculation is reported but does not fail the submission,
            // because the task has already been created and announced.
            LoadTaskLogger.reportException(e, fileTask.taskId, "calculate slide speed", true, true);
        }

        return TaskBuildResponse.ofSuccess(fileTask.loadType, fileTask.taskId);
    }

    /**
     * 创建缓存任务
     *
     * @return 返回任务信息
     */
    @NonNull
    public final TaskBuildResponse createCacheTask(@NonNull final LoadRequest request) {
        // 检查入参是否合法
        Pair<Boolean, String> result;
        // Only CACHE requests pass these checks; failures use code 1006.
        if (TextUtils.isEmpty(request.url)) {
            result = new Pair<>(Boolean.FALSE, "url为空");
        } else if (request.taskType == null) {
            result = new Pair<>(Boolean.FALSE, "taskType为空");
        } else if (request.taskType != LoadTaskState.CACHE) {
            result = new Pair<>(Boolean.FALSE, "taskType 不合法");
        } else {
            result = new Pair<>(Boolean.TRUE, null);
        }
        if (!result.first) {
            return TaskBuildResponse.ofFailure("1006", result.second);
        }

        CacheLoadTask task;
        // Under the manager's monitor, a cache task already on this url fails with code 1004. A
        // player task on the url in the suspend, prepare or playing map fails with code 1005.
        synchronized (this) {
            if (findCacheTaskByUrl(request.url) != null) {
                return TaskBuildResponse.ofFailure("1004",
                    "添加重复url缓存任务");
            }
            FileLoadTask playerTask = null;
            String url = request.url;
            if (!TextUtils.isEmpty(url)) {
                playerTask = findByUrl(url, suspendTasks);
                if (playerTask == null) {
                    playerTask = findByUrl(url, prepareTasks);
                    if (playerTask == null) {
                        playerTask = findByUrl(url, playingTasks);
                    }
                }
            }
            if (playerTask != null) {
                return TaskBuildResponse.ofFailure("1005", "有播放任务存在相同url");
            }
            // 创建cacheTask
            task = new CacheLoadTask(request);
            TaskStateListener taskStateListener = new TaskStateListener(task);
            // Both the task's dispatcher and its data source's block listener are set to the same
            // TaskStateListener, while the task's own monitor is held.
            synchronized (task) {
                task.listenerDispatcher.listener = taskStateListener;
                TaskControlDataSource dataSource = task.dataSource;
                if (dataSource != null) {
                    dataSource.blockListener.listener = taskStateListener;
                }
            }
            addTask(task);
        }

        LoadTaskLogger.logWarning("DownloadManager", task.taskId,
            "onTaskCreate, taskType=" + task.loadType + " url=" + task.url);
        // bizName is stored as the vid extra and the url as the url extra before onTaskCreate is
        // called, which reports the type as CACHE.
        task.putExtra(task.bizName, "vid");
        task.putExtra(task.url, "url");
        listener.onTaskCreate(task.taskId, LoadTaskState.CACHE, task.extras);
        return TaskBuildResponse.ofSuccess(LoadTaskState.CACHE, task.taskId);
    }

    /**
     * 获取缓存任务
     */
    @Nullable
    public final CacheLoadTask getCacheTask(final String taskId) {
        // Looks up by task id, the key of cacheTasks, not by url. It returns null when d1.z
        // reports true for the map.
        return d1.z(cacheTasks) ? null : cacheTasks.get(taskId);
    }

    /**
     * 获取url的缓存任务
     */
    @Nullable
    public final CacheLoadTask findCacheTaskByUrl(final String url) {
        if (d1.z(cacheTasks)) {
            return null;
        }

        // A linear scan that returns the first match in the map's iteration order.
        // TextUtils.equals also matches a null url against a task whose url is null.
        for (CacheLoadTask task : cacheTasks.values()) {
            if (TextUtils.equals(task.url, url)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 存在相同url的缓存任务时，按内存复用配置继续下载或终止该任务，并将其从map移除
     */
    @Nullable
    public final CacheLoadTask handleDuplicateCacheTask(final String url) {
        // With memory multiplexing on and the cache task RUNNING or PAUSED, the download
        // continues: it is restarted if paused, flagged with upgradeFlag and registered in
        // MemoryCacheStore under its cacheKey. In every other case the task is released.
        CacheLoadTask cacheLoadTask = findCacheTaskByUrl(url);
        if (cacheLoadTask == null) {
            return null;
        }

        if (PlayerExperimentConfig.isMemoryMultiplexingEnabled() && (cacheLoadTask.state
            == TaskState.RUNNING || cacheLoadTask.state == TaskState.PAUSED)) {
            LoadTaskLogger.logInfo("DownloadManager", "存在相同url缓存任务，url=" + url
                + " 内存复用打开， 继续下载不终止");
            cacheLoadTask.upgradeFlag = true;
            if (cacheLoadTask.state == TaskState.PAUSED) {
                cacheLoadTask.start();
            }
            MemoryCacheStore cacheStore = MemoryCacheStore.getInstance();
            // The store is locked while the entry is put, so the task can still be reached through
            // the store after it leaves cacheTasks below.
            synchronized (cacheStore) {
                cacheStore.tasksByKey.put(cacheLoadTask.cacheKey, cacheLoadTask);
            }
        } else {
            LoadTaskLogger.logInfo("DownloadManager", "存在相同url缓存任务，url=" + url + "终止任务");
            cacheLoadTask.release();
        }
        // Both branches drop the task from cacheTasks and return it, so submitTask can pass on its
        // id and extras and report its removal.
        removeFromMap(cacheLoadTask);
        return cacheLoadTask;
    }

    @Nullable
    public final TaskSwitchResult reuseTaskForPlayer(@NonNull final LoadRequest request) {
        // request.name is used as the player id. findActiveTask also accepts that value as a task
        // id.
        FileLoadTask task = findActiveTask(request.name);

        if (task == null) {
            return null;
        }

        TaskSwitchResult result = new TaskSwitchResult();
        result.task = task;
        // Exactly one flag is set. reused means the type already matches; switched means a PLAYING
        // or SUSPEND request changes the type; released covers any other requested type.
        if (request.taskType == LoadTaskState.PLAYING
            || request.taskType == LoadTaskState.SUSPEND) {
            if (task.loadType == request.taskType) {
                result.reused = true;
            } else {
                if (request.taskType == LoadTaskState.PLAYING) {
                    LoadTaskLogger.logWarning("DownloadManager", task.taskId,
                        "升级为PLAYING任务，自动start task");
                    // Only an upgrade to PLAYING starts the task. A switch to SUSPEND leaves its
                    // run state as it is.
                    task.start();
                }
                result.oldType = task.loadType;
                // The task must leave its old map before loadType changes, because removeFromMap
                // picks the map from loadType. In the reverse order the task would also stay in
                // its old map.
                removeFromMap(task);
                task.loadType = request.taskType;
                addTask(task);
                result.newType = task.loadType;
                result.switched = true;
            }
        } else {
            // The state is tested and set under the task's monitor, so resumeDataSource runs only
            // on the first move to SHUTDOWN.
            synchronized (task) {
                if (task.state != TaskState.SHUTDOWN) {
                    task.state = TaskState.SHUTDOWN;
                    task.resumeDataSource();
                }
            }
            // 从map移除任务
            removeFromMap(task);
            result.released = true;
            LoadTaskLogger.logWarning("DownloadManager", task.taskId,
                "播放器被复用，该任务终止并丢弃");
        }
        return result;
    }

    /** Records a player's play position on its playing task (found by the player's id). */
    public final class PlayPositionTracker {
        /**
         * Only tasks in playingTasks are updated, and playerId is matched against each task's tag
         * or id. An unknown player is ignored. ProgressCallback sends the stored position as
         * TaskProgressInfo.endTime.
         */
        public void updatePosition(long positionMs, String playerId) {
            FileLoadTask task = findByPlayerId(playerId, playingTasks);
            if (task != null) {
                task.lastPosition = positionMs;
            }
        }
    }

    /**
     * Result of reuseTaskForPlayer. oldType and newType are set only when the type is switched.
     */
    public static final class TaskSwitchResult {

        public boolean reused;
        public boolean switched;
        public boolean released;
        public LoadTaskState oldType;
        public LoadTaskState newType;
        public FileLoadTask task;
    }


    /***********************************************************************************************
     *                          Task Utils                                                         *
     **********************************************************************************************/
    public static final class ProgressCallback implements com.dalveren.sz.loadtask.listener.ProgressListener2 {

        public final LoadTask task;
        public final ProgressListener2 callback;
        /**
         * Stays -1 until it is fetched from the cache evictor, and is fetched again on each report
         * while the evictor keeps returning -1.
         */
        public long videoSize = -1L;
        /**
         * Bytes counted since the last report was sent.
         */
        public long pendingBytes = 0L;

        public ProgressCallback(final LoadTask task, final ProgressThrottleListener throttleListener) {
            this.task = task;
            this.callback = throttleListener;
        }

        /**
         * Chunk sizes are added up until at least 20480 bytes have built up. The next call then
         * reports only its own size and resets the count. Example: with 8192-byte chunks, the
         * first three calls only add (24576 in total), and the fourth reports size 8192 and resets
         * to 0.
         */
        @Override
        public final void onProgress(long size, long timestamp, LoadChannel channel) {
            // 累计不足20480字节时不回调
            if (pendingBytes < 20480L) {
                pendingBytes += size;
                return;
            }

            TaskProgressInfo info = new TaskProgressInfo(size, channel, task.extras);
            info.taskType = task.loadType;
            if (videoSize != -1L) {
                info.totalSize = videoSize;
            } else {
                videoSize = LoadTaskManager.getInstance().getCacheEvictor().getVideoSize(task.cacheKey, true);
                task.putExtra(videoSize, "videoSize");
                info.totalSize = videoSize;
                LoadTaskLogger.logWarning("getVideoSize", task.taskId, "从Exo缓存中获取videoSize=" + videoSize);
            }
            // For player tasks, startTime carries the video size recorded for the task's tag in
            // videoSizeMap (-1 when there is none), and endTime carries the last play position.
            // The session callback is cast to DownloadManager2, the type that createPlayerTask
            // assigns.
            if (task instanceof FileLoadTask) {
                FileLoadTask fileLoadTask = (FileLoadTask) task;
                FileLoadTask.Callback2 sessionCallback = fileLoadTask.sessionCallback;
                long sessionSize = -1L;
                if (sessionCallback != null) {
                    String playerId = fileLoadTask.tag;
                    DownloadManager2 manager2 = (DownloadManager2) sessionCallback;
                    Long storedSize = manager2.videoSizeMap.get(playerId);
                    if (storedSize != null) {
                        sessionSize = storedSize;
                    }
                }
                info.startTime = sessionSize;
                info.endTime = ((FileLoadTask) task).lastPosition;
            }
            callback.onProgress(info);
            pendingBytes = 0L;
        }
    }

    /**
     * loadableKey is looked up as a task id among the player tasks, then the cache tasks. A null
     * listener or an unknown key is ignored, and each call adds one more wrapped listener to the
     * task.
     */
    public final void bindProgressListener(final String loadableKey, ProgressListener2 cacheListener) {
        if (cacheListener == null) {
            return;
        }
        LoadTask task = findTaskByUrl(loadableKey);
        if (task == null) {
            return;
        }
        task.addLoadProgressListener(new ProgressCallback(task,
            new ProgressThrottleListener(loadableKey, cacheListener)));
    }

    /**
     * As an inner class, each callback uses the manager's listener field as it is at call time.
     * Every event first stamps the task's current loadType under TASK_TYPE, so a switched task
     * reports its new type.
     */
    public final class TaskStateListener implements LoadStateListener {

        public final LoadTask task;

        public TaskStateListener(final LoadTask task) {
            this.task = task;
        }

        @Override
        public final void onLoadComplete(long loadedBytes) {
            task.putExtra(task.loadType, "TASK_TYPE");
            listener.onTaskSuccess(task.taskId, loadedBytes, task.extras);
        }

        @Override
        public final void onLoadPaused() {
            task.putExtra(task.loadType, "TASK_TYPE");
            listener.onTaskPaused(task.taskId, task.extras);
        }

        @Override
        public final void onLoadStart() {
            task.putExtra(task.loadType, "TASK_TYPE");
            listener.onTaskStart(task.taskId, task.extras);
        }

        @Override
        public final void onLoadError(long loadedBytes, String errorCode, String errorText) {
            task.putExtra(task.loadType, "TASK_TYPE");
            listener.onTaskFail(task.taskId, loadedBytes, errorCode, errorText, task.extras);
        }
    }

    /**
     * The value is matched as a task id, in the player maps first and then in cacheTasks. Empty
     * input returns null.
     */
    @Nullable
    public final LoadTask findTaskByUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FileLoadTask fileTask = findPlayerTask(url);
        return fileTask != null ? fileTask : getCacheTask(url);
    }

    /**
     * 依次在suspend、prepare、playing任务中查找Player任务
     */
    @Nullable
    public final synchronized FileLoadTask findPlayerTask(final String url) {
        // Keyed lookups by task id in the order suspend, prepare, playing; the first hit wins.
        FileLoadTask task = findById(url, suspendTasks);
        if (task != null) {
            return task;
        }
        task = findById(url, prepareTasks);
        if (task != null) {
            return task;
        }
        return findById(url, playingTasks);
    }

    /**
     * Scans by tag or task id in the same order as findPlayerTask. Empty input returns null.
     */
    @Nullable
    public final synchronized FileLoadTask findActiveTask(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        FileLoadTask task = findByPlayerId(url, suspendTasks);
        if (task != null) {
            return task;
        }
        task = findByPlayerId(url, prepareTasks);
        if (task != null) {
            return task;
        }
        return findByPlayerId(url, playingTasks);
    }

    /**
     * The first task of the map loading url.
     */
    @Nullable
    private static FileLoadTask findByUrl(final String url, final Map<String, FileLoadTask> tasks) {
        for (FileLoadTask task : tasks.values()) {
            if (TextUtils.equals(task.url, url)) {
                return task;
            }
        }
        return null;
    }

    /**
     * The task of the map with this task id (the maps are keyed by task id).
     */
    @Nullable
    private static FileLoadTask findById(final String taskId, final Map<String, FileLoadTask> tasks) {
        return TextUtils.isEmpty(taskId) ? null : tasks.get(taskId);
    }

    /**
     * The task of the map owned by this player id (its tag), or with this task id.
     */
    @Nullable
    private static FileLoadTask findByPlayerId(final String key, final Map<String, FileLoadTask> tasks) {
        // Tasks are checked one at a time, so a task-id match on an earlier task wins over a tag
        // match on a later one.
        for (FileLoadTask task : tasks.values()) {
            if (TextUtils.equals(task.tag, key) || TextUtils.equals(task.taskId, key)) {
                return task;
            }
        }
        return null;
    }

    /**
     * The map is chosen from loadType and the task is cast to match. A CACHE task must therefore
     * be a CacheLoadTask, and PLAYING, SUSPEND and PREPARE tasks must be FileLoadTasks. Other
     * types are not stored, and putting the same task id again replaces the entry.
     */
    public final synchronized void addTask(final LoadTask task) {
        switch (task.loadType) {
            case PLAYING:
                playingTasks.put(task.taskId, (FileLoadTask) task);
                break;
            case SUSPEND:
                suspendTasks.put(task.taskId, (FileLoadTask) task);
                break;
            case PREPARE:
                prepareTasks.put(task.taskId, (FileLoadTask) task);
                break;
            case CACHE:
                cacheTasks.put(task.taskId, (CacheLoadTask) task);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the task only from the map of its current loadType, so it must be called before
     * loadType is changed.
     */
    public final synchronized void removeFromMap(final LoadTask task) {
        switch (task.loadType) {
            case PLAYING:
                playingTasks.remove(task.taskId);
                break;
            case SUSPEND:
                suspendTasks.remove(task.taskId);
                break;
            case PREPARE:
                prepareTasks.remove(task.taskId);
                break;
            case CACHE:
                cacheTasks.remove(task.taskId);
                break;
            default:
                break;
        }
    }

    public final void pause(final String loadableKey) {
        LoadTaskLogger.logWarning("DownloadManager", loadableKey, "[call pause]");
        LoadTask task = findTaskByUrl(loadableKey);
        if (task == null) {
            return;
        }

        // PLAYING tasks are never paused through this method; the key is matched as a task id, as
        // in findTaskByUrl.
        if (task.loadType == LoadTaskState.PLAYING) {
            LoadTaskLogger.logWarning("DownloadManager", loadableKey, "Playing任务不允许pause");
            return;
        }
        task.pause();
    }

    /**
     * 增量下载
     * @param nextBlockStartSize 追加下载的大小
     * @param loadableKey task.taskId
     */
    public final void loadMoreData(final long nextBlockStartSize,
        final String loadableKey) {
        LoadTaskLogger.logWarning("DownloadManager", loadableKey, "[call loadMoreData], loadSize=" + nextBlockStartSize);
        // Sizes of zero or below are ignored, and only cache tasks are looked up, by task id.
        if (nextBlockStartSize <= 0) {
            return;
        }
        CacheLoadTask task = cacheTasks.get(loadableKey);
        if (task == null) {
            return;
        }
        // In INIT, the requested amount is added to expectedSize unless the task is upgrading, and
        // the task starts either way. Example: an expectedSize of 1048576 plus 524288 gives
        // 1572864.
        if (task.state == TaskState.INIT) { // 任务没开始，追加下载大小后启动
            if (task.isCacheUpgrading()) {
                LoadTaskLogger.logWarning("CacheLoadTask", task.taskId, "复用缓存与升级为播放任务不允许追加任务");
            } else {
                task.expectedSize += nextBlockStartSize;
            }
            task.start();
        } else if (task.state == TaskState.SHUTDOWN) {
            // A SHUTDOWN task is only dropped from cacheTasks and reported as removed.
            LoadTaskLogger.logWarning("DownloadManager", loadableKey, "NOTICE shutdown任务还在队列中");
            cacheTasks.remove(loadableKey);
            listener.onTaskRemove(task.taskId, task.loadType, task.extras);
        } else if (task.state != TaskState.RUNNING && task.state != TaskState.PAUSED) { // 如果当前任务状态不为RUNNING或PAUSED
            // Reached for states other than INIT, SHUTDOWN, RUNNING and PAUSED, such as COMPLETE.
            // The task is reset to INIT, then grown and started as in the INIT case; RUNNING and
            // PAUSED tasks are left unchanged.
            task.state = TaskState.INIT;
            if (task.isCacheUpgrading()) {
                LoadTaskLogger.logWarning("CacheLoadTask", task.taskId, "复用缓存与升级为播放任务不允许追加任务");
            } else {
                task.expectedSize += nextBlockStartSize;
            }
            task.start();
        }
    }

    /**
     * 用相同参数的新缓存任务替换原缓存任务，并释放原任务
     */
    public final void releasePause(final String id) {
        LoadTaskLogger.logWarning("DownloadManager", id, "[call release pause]");
        CacheLoadTask task = getCacheTask(id);
        if (task == null) {
            return;
        }
        // The replacement request copies the old task's fields into the builder as mapped here,
        // including its task id as requestId.
        LoadRequest.Builder builder = new LoadRequest.Builder();
        builder.taskType = LoadTaskState.CACHE;
        builder.url = task.url;
        builder.extras = task.extras;
        builder.fileSize = task.expectedSize;
        builder.priority = task.bizCode;
        builder.filePath = task.domain;
        builder.expireTime = task.version;
        builder.cacheKey = task.bizName;
        builder.requestId = task.taskId;
        LoadRequest request = new LoadRequest(builder);
        CacheLoadTask cacheLoadTask = new CacheLoadTask(request);
        // The new task reports through the old task's dispatcher and takes over its progress
        // holder, so the listeners already attached keep receiving events.
        LoadStateNotifier stateNotifier = task.listenerDispatcher;
        synchronized (cacheLoadTask) {
            cacheLoadTask.listenerDispatcher.listener = stateNotifier;
            TaskControlDataSource dataSource = cacheLoadTask.dataSource;
            if (dataSource != null) {
                dataSource.blockListener.listener = stateNotifier;
            }
        }
        cacheLoadTask.addLoadProgressListener(task.progressHolder);
        // The prefetch_release_pause value "yes" shuts the old task down; any other value,
        // including the default "no", releases it.
        boolean enableShut = "yes".equals(PlayerExperimentConfig.getStringValue("prefetch_release_pause", "no"));
        if (enableShut) {
            task.shutdown();
        } else {
            task.release();
        }
        // The new task is filed under its own task id, and the pause is reported with the old
        // task's id and extras.
        cacheTasks.put(cacheLoadTask.taskId, cacheLoadTask);
        listener.onTaskPaused(task.taskId, task.extras);
    }

    public final void start(final String loadableKey) {
        LoadTaskLogger.logWarning("DownloadManager", loadableKey, "[call start]");
        LoadTask task = findTaskByUrl(loadableKey);
        if (task == null) {
            return;
        }
        task.start();
    }

    public final void removeTask(final String loadableKey) {
        if (TextUtils.isEmpty(loadableKey)) {
            return;
        }
        // Matches by player id or task id among player tasks only. The task is started, dropped
        // from its map and reported as removed.
        FileLoadTask task = findActiveTask(loadableKey);
        if (task == null) {
            return;
        }
        task.start();
        removeFromMap(task);
        listener.onTaskRemove(task.taskId, task.loadType, task.extras);
    }

    /**
     * Player tasks refuse shutDown. A cache task is shut down and removed while the manager's
     * monitor is held, and its removal is reported after the lock is released.
     */
    public final void shutDown(final String id) {
        LoadTaskLogger.logWarning("DownloadManager", id, "[call shutDown]");
        LoadTask fileTask = findPlayerTask(id);
        if (fileTask != null) {
            LoadTaskLogger.logWarning("DownloadManager", id, "对播放器任务不允许调用shutDown,  url=" + fileTask.url);
            return;
        }
        CacheLoadTask task;
        synchronized (this) {
            task = getCacheTask(id);
            if (task == null) {
                return;
            }
            task.shutdown();
            cacheTasks.remove(task.taskId);
        }
        listener.onTaskRemove(task.taskId, task.loadType, task.extras);
        LoadTaskLogger.logWarning("DownloadManager", task.taskId, "onTaskRemove, url=" + task.url);
    }

    /***********************************************************************************************
     *                          Player State Utils                                               *
     **********************************************************************************************/
    public final class LoadableHelper {

        /**
         * cacheKey is matched as a task id among player tasks, and tasks without a data source are
         * ignored. Every event handled in the switch calls resumeDataSource.
         */
        public static void onLoadableStateChanged(String cacheKey, LoadEvent state,
            Throwable error) {
            if (TextUtils.isEmpty(cacheKey)) {
                return;
            }
            FileLoadTask task = DownloadManager2.getInstance().findPlayerTask(cacheKey);
            if (task == null) {
                return;
            }
            if (task.dataSource == null) {
                return;
            }
            LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId,
                "taskType=" + task.loadType + " state= " + task.state + " when loadableState="
                    + state + " url=" + task.url);
            switch (state) {
                case START:
                    LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId, "Player Loadable Start");
                    // A SHUTDOWN task only has its data source resumed, and a PAUSED task is left
                    // untouched. Any other state becomes RUNNING and reports onLoadStart.
                    if (task.state == TaskState.SHUTDOWN) {
                        task.resumeDataSource();
                    } else if (task.state != TaskState.PAUSED) {
                        task.state = TaskState.RUNNING;
                        task.resumeDataSource();
                        task.listenerDispatcher.onLoadStart();
                    }
                    break;
                case COMPLETE:
                    LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId, "Player Loadable Complete");
                    // PAUSED tasks and any other state except SHUTDOWN become COMPLETE and report
                    // the data source's byte count. A SHUTDOWN task, such as one dropped by player
                    // reuse, is only logged.
                    if (task.state == TaskState.PAUSED) {
                        LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId, "NOTICE 待确认");
                        task.state = TaskState.COMPLETE;
                        task.listenerDispatcher.onLoadComplete(
                            task.dataSource.totalBytesRead);
                    } else if (task.state == TaskState.SHUTDOWN) {
                        LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId, "NOTICE 播放器复用,task shutdown taskId = " + task.taskId + " url=" + task.url);
                    }else {
                        task.state = TaskState.COMPLETE;
                        task.listenerDispatcher.onLoadComplete(
                            task.dataSource.totalBytesRead);
                    }
                    task.resumeDataSource();
                    break;
                case CANCEL:
                    LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId, "Player Loadable Cancel");
                    task.resumeDataSource();
                    break;
                // ERROR reports code 1011 and FATAL_ERROR reports code 1013, both with the loaded
                // byte count. Neither changes the task state here.
                case ERROR:
                    LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId,
                        "Player Loadable Error:" + error);
                    task.resumeDataSource();
                    task.listenerDispatcher
                        .onLoadError(task.dataSource.totalBytesRead,
                            "1011",
                            "Player Loadable Error:" + error);
                    break;
                case FATAL_ERROR:
                    LoadTaskLogger.logWarning("PlayerLoadTask", task.taskId,
                        "Player Fatal Error:" + error);
                    task.resumeDataSource();
                    task.listenerDispatcher
                        .onLoadError(task.dataSource.totalBytesRead,
                            "1013",
                            "Player Fatal Error:" + error);
                    break;
                default:
                    break;
            }
        }

        /**
         * 保存视频总大小到 Map，并通知策略层更新。
         */
        public final void updateVideoSize(final long videoSize, final String playerId) {
            // The size is recorded for the player id before any other check, so ProgressCallback
            // sees it even with no strategy provider or no active task.
            videoSizeMap.put(playerId, videoSize);
            if (strategyProvider == null) {
                return;
            }
            FileLoadTask fileLoadTask = getInstance().findActiveTask(playerId);
            if (fileLoadTask == null) {
                return;
            }
            if (d1.z(fileLoadTask.extras)) {
                return;
            }
            String taskId = fileLoadTask.taskId;
            Map<String, Object> extras = fileLoadTask.extras;
            // The strategy's current handler is updated only when it belongs to this player's
            // task, is a PlayTaskHandler and has the type PLAYING.
            PrefetchSession session = strategyProvider.findStrategyByParams(extras);
            if (session != null) {
                PrefetchTaskQueue taskQueue = session.taskQueue;
                if (taskQueue != null) {
                    BaseTaskHandler currentTask = taskQueue.currentTask;
                    if (currentTask != null && TextUtils.equals(taskId, currentTask.taskId)) {
                        BaseTaskHandler handler = taskQueue.currentTask;
                        if (handler instanceof PlayTaskHandler && handler.taskType == LoadTaskState.PLAYING) {
                            ((PlayTaskHandler) taskQueue.currentTask).videoSize = videoSize;
                            ((PlayTaskHandler) taskQueue.currentTask).onVideoSizeUpdated();
                        }
                    }
                }
            }
        }
    }
}
