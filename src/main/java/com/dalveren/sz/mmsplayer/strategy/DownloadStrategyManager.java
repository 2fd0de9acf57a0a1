/*
 * Routes video prefetch work to PrefetchSession objects kept per scene and page, and relays
 * download task callbacks to them. Building the singleton installs a listener and the manager
 * itself as strategy provider on DownloadManager2, and reads keyed prefetch configs from the
 * player model. Scene codes must be registered with putSceneCode first. addPrefetchVideos,
 * replacePrefetchVideos and the PREPARE callback create a session only when a scene's code is
 * neither -1 (unregistered) nor 1. Sessions live in a copy-on-write list keyed by scene and page
 * id, and getOrCreateStrategy takes each new session's config from getPrefetchConfig,
 * double-checking under the manager's lock.
 */
package com.dalveren.sz.mmsplayer.strategy;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.downloadmanager.listener.TaskListener;
import com.dalveren.sz.downloadmanager.viewpanel.ForwardingTaskListener;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.models.MMSPlayerModel;
import com.dalveren.sz.mmsplayer.models.MmsPlayerModelHolder;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigManager;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchVideoEntry;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchSession;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchTaskQueue;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.BaseTaskHandler;
import com.dalveren.sz.mmsplayer.strategy.util.UrlCacheManager;
import com.dalveren.sz.mmsplayer.util.PlayerReadinessChecker;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadStrategyManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * reference visible to other threads.
     */
    public static volatile DownloadStrategyManager instance;
    /**
     * Scanned linearly by findStrategy and getOrCreateStrategy; copy-on-write lets those scans run
     * without a lock while entries are added or swapped.
     */
    public final CopyOnWriteArrayList<StrategyEntry> strategies = new CopyOnWriteArrayList<>();
    /**
     * Maps sceneId to scene code and is filled only by putSceneCode; a missing key reads as -1
     * through getSceneCode.
     */
    public final ConcurrentHashMap<Integer, Integer> sceneCodes = new ConcurrentHashMap<>();
    /**
     * Per-scene overrides that getPrefetchConfig checks before anything else, reporting a hit
     * value of 2.
     */
    public final ConcurrentHashMap<Integer, PrefetchConfigInfo> sceneConfigs = new ConcurrentHashMap<>();
    /**
     * Keys take the form "sceneId-sceneCode" or "default-sceneCode"; the field stays null when the
     * model or its data is missing, and getPrefetchConfig then uses the built-in config.
     */
    public HashMap<String, PrefetchConfigInfo> configsByKey;

    /**
     * Runs once, through getInstance. ExoPlayerManager.getInstance() is called and its return
     * value discarded, so the call is made only for whatever initialisation it performs.
     */
    public DownloadStrategyManager() {
        final DownloadTaskListener listener = new DownloadTaskListener();
        final DownloadManager2 downloadManager = com.dalveren.sz.downloadmanager.DownloadManager2.getInstance();
        downloadManager.listener = new ForwardingTaskListener(listener);
        com.dalveren.sz.downloadmanager.DownloadManager2.getInstance().strategyProvider = this;
        ExoPlayerManager.getInstance();

        // Same double-checked pattern as getInstance, ensuring the holder exists before getModel
        // is called on it.
        if (MmsPlayerModelHolder.instance == null) {
            synchronized (MmsPlayerModelHolder.class) {
                if (MmsPlayerModelHolder.instance == null) {
                    MmsPlayerModelHolder.instance = new MmsPlayerModelHolder();
                }
            }
        }
        final MMSPlayerModel model = MmsPlayerModelHolder.instance.getModel();
        if (model != null && model.getData() != null) {
            configsByKey = model.getData().getPrefetchConfigModels();
        }
    }

    /**
     * Each callback finds the session from the Integer sceneId and pageId in the task's params map
     * and forwards the call to that session's monitor.
     */
    public final class DownloadTaskListener implements TaskListener {
        @Override
        public final void onTaskCreate(String taskId, LoadTaskState loadTaskState, Map<String, Object> map) {
            MmsLogger.logWithTag("DownloadStrategyManger", "onTaskCreate, type = " + loadTaskState + ", taskId = " + taskId);

            PrefetchSession targetStrategy = findStrategyByParams(map);

            // Only a PREPARE task can create a session here, so that its later callbacks have a
            // target. Example: sceneId 7 registered with code 3 creates the session for (7,
            // pageId); code 1 or an unregistered scene leaves the task unmatched.
            if (loadTaskState == LoadTaskState.PREPARE && targetStrategy == null) {
                Object sceneId = map != null ? map.get("sceneId") : null;
                Object pageId = map != null ? map.get("pageId") : null;
                int sceneIntId = 0;
                int pageIntId = 0;
                int sceneCode = -1;
                // Both ids must be boxed Integers; a Long or a String leaves sceneCode at -1, and
                // nothing is created.
                if (sceneId instanceof Integer && pageId instanceof Integer) {
                    sceneIntId = (Integer) sceneId;
                    pageIntId = (Integer) pageId;
                    sceneCode = getSceneCode(sceneIntId);
                }
                if (sceneCode != -1 && sceneCode != 1) {
                    targetStrategy = getOrCreateStrategy(sceneIntId, pageIntId);
                }
            }

            if (targetStrategy != null) {
                targetStrategy.monitor.onTaskCreate(taskId, loadTaskState, map);
            } else {
                MmsLogger.logWithTag("DownloadStrategyManger", "onTaskCreate, strategy is not match!");
            }
        }

        /**
         * Unlike onTaskCreate, this and the remaining callbacks never create a session; a task
         * whose ids match no session is ignored without a log line.
         */
        @Override
        public final void onTaskFail(String taskId, long loadBytes, String errorCode, String errorMsg, Map<String, Object> map) {
            MmsLogger.logWithTag("DownloadStrategyManger", "onTaskFail, taskId = " + taskId + ", loadBytes = " + loadBytes + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            final PrefetchSession findStrategyByParams = DownloadStrategyManager.this.findStrategyByParams(map);
            if (findStrategyByParams != null) {
                findStrategyByParams.monitor.onTaskFail(taskId, loadBytes, errorCode, errorMsg, map);
            }
        }

        @Override
        public final void onTaskPaused(String taskId, Map<String, Object> map) {
            MmsLogger.logWithTag("DownloadStrategyManger", "onTaskPaused, taskId = " + taskId);
            final PrefetchSession findStrategyByParams = DownloadStrategyManager.this.findStrategyByParams(map);
            if (findStrategyByParams != null) {
                findStrategyByParams.monitor.onTaskPaused(taskId, map);
            }
        }

        @Override
        public final void onTaskRemove(String taskId, LoadTaskState loadTaskState, Map<String, Object> map) {
            MmsLogger.logWithTag("DownloadStrategyManger", "onTaskRemove, taskId = " + taskId + ", taskType = " + loadTaskState);
            final PrefetchSession findStrategyByParams = DownloadStrategyManager.this.findStrategyByParams(map);
            if (findStrategyByParams != null) {
                findStrategyByParams.monitor.onTaskRemove(taskId, loadTaskState, map);
            }
        }

        @Override
        public final void onTaskStart(String taskId, Map<String, Object> map) {
            MmsLogger.logWithTag("DownloadStrategyManger", "onTaskStart, taskId = " + taskId);
            final PrefetchSession findStrategyByParams = DownloadStrategyManager.this.findStrategyByParams(map);
            if (findStrategyByParams != null) {
                findStrategyByParams.monitor.onTaskStart(taskId, map);
            }
        }

        @Override
        public final void onTaskSuccess(String taskId, long loadBytes, Map<String, Object> map) {
            MmsLogger.logWithTag("DownloadStrategyManger", "onTaskSuccess, taskId = " + taskId + ", loadBytes = " + loadBytes);
            final PrefetchSession findStrategyByParams = DownloadStrategyManager.this.findStrategyByParams(map);
            if (findStrategyByParams != null) {
                findStrategyByParams.monitor.onTaskSuccess(taskId, loadBytes, map);
            }
        }

        @Override
        public final void onTaskTypeChange(String taskId, LoadTaskState loadTaskState, Map<String, Object> map) {
            MmsLogger.logWithTag("DownloadStrategyManger", "onTaskTypeChange, taskType " + loadTaskState + ", taskId = " + taskId);
            final PrefetchSession findStrategyByParams = DownloadStrategyManager.this.findStrategyByParams(map);
            if (findStrategyByParams != null) {
                findStrategyByParams.monitor.onTaskTypeChange(taskId, loadTaskState, map);
            }
        }
    }

    /**
     * Immutable pairing of ids with a session; when the shared session changes scene,
     * getOrCreateStrategy swaps in a new entry instead of editing this one.
     */
    public static final class StrategyEntry {
        public final int sceneId;
        public final int pageId;
        public final PrefetchSession strategy;

        public StrategyEntry(int sceneId, int pageId, PrefetchSession strategy) {
            this.sceneId = sceneId;
            this.pageId = pageId;
            this.strategy = strategy;
        }
    }

    /**
     * Only the first model's scene and page ids choose the session, so a batch with mixed ids all
     * goes to that one session. When isReplace is false the pending entries are cleared first, so
     * the batch takes their place; when it is true the batch is appended.
     */
    public final void addPrefetchVideos(MMSPrefetchVideoModel[] models, boolean isReplace) {
        if (models == null || models.length <= 0) return;
        MMSPrefetchVideoModel[] batch = models;
        int sceneId = batch[0].getSceneId();
        int pageId = batch[0].getPageId();
        int sceneCode = getSceneCode(sceneId);
        if (sceneCode != -1 && sceneCode != 1) {
            PrefetchSession strategy = getOrCreateStrategy(sceneId, pageId);
            if (!isReplace) {
                strategy.taskQueue.clearPendingEntries();
            }
            // Models with an empty vid are skipped, but scheduleNext is still attempted once per
            // model whenever canCacheMore allows, so a batch of 3 gives up to 3 scheduling
            // attempts.
            for (int i = 0, len = batch.length; i < len; i++) {
                MMSPrefetchVideoModel m = batch[i];
                if (!TextUtils.isEmpty(m.getVid())) {
                    PrefetchVideoEntry entry = new PrefetchVideoEntry(m.getVid(), m, strategy.sceneId, strategy.pageId);
                    PrefetchTaskQueue taskQueue = strategy.taskQueue;
                    // pendingEntries is changed under the queue's monitor, the same lock
                    // replacePrefetchVideos uses.
                    synchronized (taskQueue) {
                        taskQueue.pendingEntries.add(entry);
                    }
                }
                if (strategy.canCacheMore()) {
                    strategy.taskQueue.scheduleNext();
                }
            }
        }
    }

    /**
     * Reconciles the session for pageId Integer.MIN_VALUE with a new list. A video already held as
     * a CACHE, PREPARE or SUSPEND task, or as the current task, is kept. A new video becomes
     * pending. A CACHE task whose video left the list is cancelled.
     */
    public final void replacePrefetchVideos(MMSPrefetchVideoModel[] models) {
        if (models == null || models.length <= 0) return;
        MMSPrefetchVideoModel[] batch = models;
        int sceneId = batch[0].getSceneId();
        int sceneCode = getSceneCode(sceneId);
        if (sceneCode == -1 || sceneCode == 1) return;
        PrefetchSession strategy = getOrCreateStrategy(sceneId, Integer.MIN_VALUE);
        ArrayList<PrefetchVideoEntry> entries = new ArrayList<>();
        for (MMSPrefetchVideoModel model : batch) {
            if (!TextUtils.isEmpty(model.getVid())) {
                entries.add(new PrefetchVideoEntry(model.getVid(), model, strategy.sceneId, strategy.pageId));
            }
        }
        PrefetchTaskQueue taskQueue = strategy.taskQueue;
        ArrayList<Object> existingTasks = new ArrayList<>();
        int addedCount = 0;
        // Pending entries are rebuilt from scratch under the queue lock. Each url is looked up
        // among CACHE tasks, then PREPARE, then SUSPEND, then against the current task's vid,
        // stopping at the first match. Example: for [A, B, C] where A is a CACHE task and B is the
        // current task, the ids of A and B are collected, C becomes pending, and addedCount ends
        // at 1.
        synchronized (taskQueue) {
            taskQueue.pendingEntries.clear();
            for (PrefetchVideoEntry entry : entries) {
                String url = entry.url;
                BaseTaskHandler found = taskQueue.findTask(LoadTaskState.CACHE, url);
                if (found == null) {
                    found = taskQueue.findTask(LoadTaskState.PREPARE, url);
                    if (found == null) {
                        found = taskQueue.findTask(LoadTaskState.SUSPEND, url);
                        if (found == null && taskQueue.currentTask != null && TextUtils.equals(taskQueue.currentTask.config.vid, url)) {
                            found = taskQueue.currentTask;
                        }
                    }
                }
                if (found == null) {
                    taskQueue.pendingEntries.add(entry);
                    addedCount++;
                } else {
                    existingTasks.add(found.taskId);
                }
            }
        }
        // Stop cache tasks whose videos are no longer in the list
        CopyOnWriteArrayList<BaseTaskHandler> cacheHandlers = taskQueue.getTasks(LoadTaskState.CACHE);
        // existingTasks holds matched ids from every state, but only CACHE handlers are checked
        // against it. Removing from the CopyOnWriteArrayList inside the loop works because its
        // iterator walks a snapshot, and the count of removed handlers is handed to the
        // dispatcher.
        int evictedCount = 0;
        for (BaseTaskHandler handler : cacheHandlers) {
            if (!existingTasks.contains(handler.taskId)) {
                handler.cancel();
                cacheHandlers.remove(handler);
                evictedCount++;
            }
        }
        taskQueue.dispatcher.removeCacheTasks(evictedCount, LoadTaskState.CACHE);
        // One scheduling attempt per newly pending entry, each gated by canCacheMore.
        for (int i = 0; i < addedCount; i++) {
            if (strategy.canCacheMore()) {
                strategy.taskQueue.scheduleNext();
            }
        }
    }

    /**
     * -1 means the scene was never registered through putSceneCode; callers skip both -1 and 1.
     */
    public final int getSceneCode(final int sceneId) {
        Integer value = sceneCodes.get(sceneId);
        if (value == null) {
            return -1;
        }
        return value;
    }

    // The first value is the hit strategy value; 1000 marks the built-in default config.
    @NonNull
    public final Pair<Integer, PrefetchConfigInfo> getPrefetchConfig(int sceneId) {
        // Lookup order: per-scene override (hit 2), then the "sceneId-code" key (hit = code), then
        // the "default-code" key (hit = code + 100), then the built-in config (hit 1000). Example:
        // sceneId 12 with code 3, no "12-3" key but a "default-3" key, yields (103, config). If
        // "default-3" is also missing, the +100 is overwritten by 1000.
        final PrefetchConfigInfo value = this.sceneConfigs.get(sceneId);
        if (value != null) {
            return new Pair<Integer, PrefetchConfigInfo>(2, value);
        }
        int sceneCode = this.getSceneCode(sceneId);
        if (sceneCode != -1) {
            PrefetchConfigInfo configInfo = null;
            if (this.configsByKey != null) {
                configInfo = this.configsByKey.get(sceneId + "-" + sceneCode);
                if (configInfo == null) {
                    configInfo = this.configsByKey.get("default-" + sceneCode);
                    sceneCode += 100;
                }
            }
            PrefetchConfigInfo result;
            if (configInfo == null) {
                result = new PrefetchConfigInfo(2, 1, false, false, 0L, 5000L, 5000L, 5000L, 5000L, 400000L, true, 5000L,
                        400000L, 5000L, 10000L, 10000L, 800000L, 5, null);
                result.setLoadDurationForPlayToStop(0L);
                result.scenes = null;
                sceneCode = 1000;
            } else {
                result = configInfo.checkAndClone();
            }
            return new Pair<Integer, PrefetchConfigInfo>(sceneCode, result);
        }
        // An unregistered scene skips the keyed lookup entirely and gets the same built-in values
        // as the no-match branch above.
        PrefetchConfigInfo defaultConfig = new PrefetchConfigInfo(2, 1, false, false, 0L, 5000L, 5000L, 5000L, 5000L, 400000L,
                true, 5000L, 400000L, 5000L, 10000L, 10000L, 800000L, 5, null);
        defaultConfig.setLoadDurationForPlayToStop(0L);
        defaultConfig.scenes = null;
        return new Pair<Integer, PrefetchConfigInfo>(1000, defaultConfig);
    }

    /**
     * Pauses every CACHE, PREPARE and SUSPEND task of the matching session under the session's
     * lock, then resumes selectively. PREPARE tasks resume if any exist, and CACHE tasks resume up
     * to PrefetchConfigManager's concurrent count if any exist. SUSPEND tasks resume unless the
     * config asks to keep them paused. Does nothing when no session matches.
     */
    public final void resetStrategy(final int sceneId, final int pageId) {
        final PrefetchSession strategy = this.findStrategy(sceneId, pageId);
        if (strategy != null) {
            synchronized (strategy) {
                final PrefetchTaskQueue taskQueue = strategy.taskQueue;
                final LoadTaskState cache = LoadTaskState.CACHE;
                taskQueue.pauseTasks(cache);
                final LoadTaskState prepare = LoadTaskState.PREPARE;
                taskQueue.pauseTasks(prepare);
                final LoadTaskState suspend = LoadTaskState.SUSPEND;
                taskQueue.pauseTasks(suspend);
                // The labeled block only decides whether CACHE tasks resume; both branches break
                // out when no CACHE task exists, so resuming PREPARE does not depend on CACHE.
                resumeCache: {
                    if (strategy.hasTasksOfType(prepare)) {
                        strategy.taskQueue.resumeTasks(prepare);
                        if (!strategy.hasTasksOfType(cache)) {
                            break resumeCache;
                        }
                    }
                    else if (!strategy.hasTasksOfType(cache)) {
                        break resumeCache;
                    }
                    strategy.taskQueue.resumeCacheTasks(PrefetchConfigManager.getInstance().getConcurrentCacheTaskCount(strategy.sceneId, strategy.config));
                }
                // Evaluated after the block, so SUSPEND handling is independent of what happened
                // to CACHE.
                if (!strategy.config.isShouldPauseSuspendWhenWhenSwipeOff()) {
                    strategy.taskQueue.resumeTasks(suspend);
                }
            }
        }
    }

    /**
     * Exact match on both ids; returns the first match or null and never creates a session.
     */
    public final PrefetchSession findStrategy(int sceneId, int pageId) {
        Iterator<StrategyEntry> it = strategies.iterator();
        while (it.hasNext()) {
            StrategyEntry entries = it.next();
            if ((entries.sceneId == sceneId) && (entries.pageId == pageId)) {
                return entries.strategy;
            }
        }
        return null;
    }

    /**
     * Returns null for a null map, or when either id is missing or is not an Integer.
     */
    public final PrefetchSession findStrategyByParams(Map<String, Object> params) {
        if (params == null) {
            return null;
        }

        Object sceneId = params.get("sceneId");
        Object pageId = params.get("pageId");
        if (sceneId instanceof Integer && pageId instanceof Integer) {
            return findStrategy((Integer) sceneId, (Integer) pageId);
        }
        return null;
    }

    /**
     * The first scan runs without a lock. The second scan, under the manager's lock, catches a
     * session added by a racing thread, so concurrent callers for the same ids receive one
     * session.
     */
    @NonNull
    public final PrefetchSession getOrCreateStrategy(final int sceneId, final int pageId) {
        for (final StrategyEntry next : this.strategies) {
            if (next.sceneId == sceneId && next.pageId == pageId) {
                return next.strategy;
            }
        }
        synchronized (this) {
            for (final StrategyEntry next2 : this.strategies) {
                if (next2.sceneId == sceneId && next2.pageId == pageId) {
                    return next2.strategy;
                }
            }
            // The chosen config is pushed to PrefetchConfigManager, and the hit value is recorded
            // in UrlCacheManager, before knowing whether an existing shared session will be
            // reused.
            final Pair<Integer, PrefetchConfigInfo> prefetchConfig = this.getPrefetchConfig(sceneId);
            final int intValue = prefetchConfig.first;
            final PrefetchConfigInfo prefetchConfigInfo = prefetchConfig.second;
            MmsLogger.logWithTag("DownloadStrategyManger", "selectAndCreateDownloadStrategy, hitStrategyValue = " + intValue + ", configInfo = " + prefetchConfigInfo.toString());
            PrefetchConfigManager.getInstance().updateConfig(sceneId, prefetchConfigInfo);
            PrefetchSession session = null;
            if (pageId == Integer.MIN_VALUE) {
                // Pages without an id share one strategy, which is reconfigured for the new scene
                for (final StrategyEntry next3 : this.strategies) {
                    if (next3.pageId == Integer.MIN_VALUE) {
                        session = next3.strategy;
                        session.config = prefetchConfigInfo;
                        session.sceneId = sceneId;
                        session.pageId = pageId;
                        final PrefetchTaskQueue taskQueue = session.taskQueue;
                        taskQueue.config = prefetchConfigInfo;
                        taskQueue.hitStrategyValue = intValue;
                        // The shared session moves to the new scene. Example: a shared session at
                        // scene 5, requested for scene 9, becomes entry (9, MIN_VALUE) with scene
                        // 9's config and hit value. set does not disturb the loop, which iterates
                        // its own snapshot.
                        this.strategies.set(this.strategies.indexOf(next3), new StrategyEntry(sceneId, pageId, session));
                    }
                }
            }
            if (pageId == Integer.MIN_VALUE) {
                // The prefix is v2- for the shared page and v1- for a real page id.
                UrlCacheManager.getInstance().putUrl(sceneId, intValue, "v2-");
            }
            else {
                UrlCacheManager.getInstance().putUrl(sceneId, intValue, "v1-");
            }
            if (session != null) {
                return session;
            }
            // Reached when pageId is a real id or no shared session exists yet.
            final PrefetchSession session2 = new PrefetchSession(prefetchConfigInfo, intValue, sceneId, pageId);
            this.strategies.add(new StrategyEntry(sceneId, pageId, session2));
            return session2;
        }
    }

    /**
     * Parameter order is code first, then scene id. A repeated call overwrites the code, and the
     * same pair is mirrored into PlayerReadinessChecker.cachedValues.
     */
    public final void putSceneCode(int sceneCode, int sceneId) {
        this.sceneCodes.put(Integer.valueOf(sceneId), Integer.valueOf(sceneCode));
        PlayerReadinessChecker.cachedValues.put(sceneId, sceneCode);
    }

    /**
     * Double-checked creation, so the constructor's registration on DownloadManager2 happens once,
     * on the first call.
     */
    public static DownloadStrategyManager getInstance() {
        if (instance == null) {
            synchronized (DownloadStrategyManager.class) {
                if (instance == null) {
                    instance = new DownloadStrategyManager();
                }
            }
        }
        return instance;
    }
}
