/*
 * Tracks one download task for a prefetch queue. It takes lifecycle callbacks and progress from
 * the download manager, keeps a run state and byte counters, and builds one report that it hands
 * to the config's reporter holder. Callers drive the task with start, pause, resume, cancel and
 * release, and each of these goes through setRunState, so run time is measured on every change
 * into or out of the downloading state. A new handler can take over from an old one:
 * buildInitialExtras produces the state that the five-argument constructor reads back. Removal and
 * type changes detach the handler from the dispatcher's listeners and from the queue's task lists.
 */
package com.dalveren.sz.mmsplayer.strategy.taskinfo;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dalveren.livetechtrackreport.data.TrackDataStore;

import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.downloadmanager.listener.ProgressListener2;
import com.dalveren.sz.downloadmanager.listener.TaskListener;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.loadtask.constants.LoadChannel;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.strategy.config.ReportConfig;
import com.dalveren.sz.mmsplayer.strategy.config.TaskConfig;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskEventDispatcher;
import com.dalveren.sz.mmsplayer.strategy.monitor.TaskHandler;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchTaskQueue;
import com.dalveren.sz.mmsplayer.strategy.tracker.reporter.ReporterHolder;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;
import com.dalveren.sz.mmsplayer.strategy.util.UrlCacheManager;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Subclasses override getTotalSize, getHandlerForType, loadMoreData and isWaitingAppend. The
 * defaults here return 0, null, nothing and false.
 */
public class BaseTaskHandler implements TaskListener, ProgressListener2 {

    public final String taskId;
    public final String logTag;
    public final TaskConfig config;
    public final LoadTaskState taskType;

    public final TaskEventDispatcher monitor;

    //1:下载中; 2:暂停; 4:结束/释放; 8:错误; 16:等待追加
    public volatile int runState = 2;

    /**
     * Highest downloadedBytes seen so far. onProgress only moves it forward, and splits each gain
     * into the net and memory counters.
     */
    public volatile long currentLoadedBytes = 0L;
    /**
     * Updated only from a positive totalSize in progress reports.
     */
    public long fileSize;

    public volatile AtomicInteger stage = new AtomicInteger(
            0); //目前已经加载到的stage, 0表示初始化, 1表示初始化已加载完成, 2表示追加一次, ... 0x3FFFFFFF表示已加载完成

    //是否已尝试过cancel该task(不一定cancel成功)
    public volatile boolean isCanceled = false;

    //加载速度与时长比例因子
    public double sizeToTimeScale = 0;

    public int reserved = 0;

    /**
     * Parsed from the manager's string code in onTaskFail. If that string is not an integer, this
     * field, errorMsg and errorState all keep their old values.
     */
    public int errorCode = 0;
    public volatile boolean hasDownloadAll = false;
    public AtomicLong downloadSizeFromNet = new AtomicLong(0); //网络下载的总大小
    public AtomicLong memoryLoadCompleteBytes = new AtomicLong(0); //直接from memory的任务量
    public AtomicLong memoryLoadingBytes = new AtomicLong(0); //memory loading正在读取的data总量

    /**
     * Filled once by updateReportData, then stored into the reporter holder.
     */
    public final TrackDataStore reportParams = new TrackDataStore();

    //当前下载调用栈中的错误信息
    public String errorMsg = "";
    //记录整次下载过程中的错误信息
    public volatile int errorState = 0;  //0:初始状态; 2:错误状态;

    public volatile boolean isReported = false; //是否已完成上报

    public long runDuration = 0; //任务累计执行时长(可重复)
    public long runStartTime = SystemClock.uptimeMillis(); //任务累计执行起始点

    /**
     * Uses wall-clock time, unlike the uptime-based run duration. Zero means the task never
     * entered state 1, and isWaiting relies on that.
     */
    public long firstRunTime = 0; //第一次真正跑起来的时间点
    /**
     * The last entry is the planned size until the next append or the report replaces it with the
     * bytes actually loaded since lastLoadedBytes.
     */
    public ArrayList<Integer> loadSizeList = new ArrayList<>(); //每次开始加载的size大小
    public volatile long lastLoadedBytes = 0L; //当次加载开始的起始点

    /**
     * No extras, so the counters start at zero and the scale takes the config default.
     */
    public BaseTaskHandler(TaskEventDispatcher monitor, String taskId, TaskConfig config, LoadTaskState taskType) {
        this(monitor, taskId, config, taskType, null);
    }

    /**
     * 缓存外部传入的url及其traceId
     */
    public BaseTaskHandler(TaskEventDispatcher monitor, String taskId, TaskConfig config, LoadTaskState taskType, HashMap<String, Object> extras) {

        UrlCacheManager urlCacheManager = UrlCacheManager.getInstance();
        String url = config.url;
        String traceId = config.reportCommonInfo.reportInfo.traceId;
        // The url's traceId goes into the shared LRU cache only when both strings are non-empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(traceId)) {
            urlCacheManager.lruCache.put(url, traceId);
        }

        this.monitor = monitor;
        this.taskId = taskId;
        this.config = config;
        this.taskType = taskType;
        this.logTag = "BaseTaskHandler" + "-" + this.taskType + "-" + taskId;

        // Set before initExtraInfo, so a scale passed in extras overrides the config default.
        sizeToTimeScale = config.defaultSizeToTimeScale;
        initExtraInfo(extras);
    }

    public void onPrepare() {
    }

    /**
     * Supplies the handler that takes over on a type change. With this default, switchTaskType
     * receives null.
     */
    public BaseTaskHandler getHandlerForType(LoadTaskState targetTaskType) {
        return null;
    }

    public long getTotalSize() {
        return 0L;
    }

    /**
     * initExtraInfo reads these keys back. The values are boxed as Boolean, Long, Integer and
     * Double to match the casts there.
     */
    public final HashMap<String, Object> buildInitialExtras() {
        HashMap<String, Object> paramExtras = new HashMap<>();

        paramExtras.put("INITIAL_HAS_DOWNLOAD_ALL", hasDownloadAll);

        paramExtras.put("INITIAL_CURRENT_LOADED_BYTES", currentLoadedBytes);

        paramExtras.put("INITIAL_ERROR_CODE", errorCode);

        paramExtras.put("INITIAL_SIZE_TO_TIME_SCALE", sizeToTimeScale);

        return paramExtras;
    }

    private void initExtraInfo(HashMap<String, Object> paramExtras) {
        try {
            // Null extras leave every default in place.
            if (paramExtras == null) return;

            Object tmpExtra;

            tmpExtra = paramExtras.get("INITIAL_CURRENT_LOADED_BYTES");
            if (tmpExtra != null) {
                // A value of any other boxed type throws ClassCastException. The catch below logs
                // it, and the remaining keys are skipped.
                currentLoadedBytes = (Long) tmpExtra;
            }

            tmpExtra = paramExtras.get("INITIAL_SIZE_TO_TIME_SCALE");
            if (tmpExtra != null) {
                sizeToTimeScale = (Double) tmpExtra;
            }

            tmpExtra = paramExtras.get("INITIAL_ERROR_CODE");
            if (tmpExtra != null) {
                errorCode = (Integer) tmpExtra;
            }

            tmpExtra = paramExtras.get("INITIAL_HAS_DOWNLOAD_ALL");
            if (tmpExtra != null) {
                hasDownloadAll = (Boolean) tmpExtra;
            }
            // A task that had already finished goes straight to state 4. Neither start nor resume
            // acts on that state.
            if (hasDownloadAll) {
                setRunState(4);
            }
        } catch (Throwable e) {
            MmsLogger.warn("initExtraInfo, e = " + e.toString(), e);
        }
    }

    @Override
    public void onTaskCreate(String source, LoadTaskState taskType, Map<String, Object> extra) {
    }

    @Override
    public void onTaskPaused(String taskId, Map<String, Object> extra) {
        MmsLogger.logWithTag(logTag, "onTaskPaused");
    }

    @Override
    public void onTaskFail(String taskId, long loadedSize, String errorCode, String errorMsg, Map<String, Object> extra) {
        // Callbacks after release are ignored, so a late failure cannot put a finished task into
        // state 8.
        if (runState == 4) {
            return;
        }

        try {
            MmsLogger.logWithTag(logTag, "onTaskFail, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            // If parsing fails, the error fields stay unchanged, but the task still moves to state
            // 8 below.
            this.errorCode = Integer.parseInt(errorCode);
            this.errorMsg = errorMsg;
            this.errorState = 2;
        } catch (Exception e) {
            MmsLogger.warn("parseInt errorCode error", e);
        }

        setRunState(8);
    }

    @Override
    public void onTaskRemove(String taskId, LoadTaskState taskType, Map<String, Object> extra) {
        MmsLogger.logWithTag(logTag, "onTaskRemove, taskType = " + taskType);
        // The queue clean-up runs only when the dispatcher has a handler, and that handler is cast
        // to PrefetchTaskQueue.
        monitor.listeners.removeListener(this);
        TaskHandler taskHandler = monitor.taskHandler;
        if (taskHandler != null) {
            PrefetchTaskQueue queue = (PrefetchTaskQueue) taskHandler;
            // The report is built before the scene cache entry is removed, because
            // updateReportData reads protocol and transport from it.
            updateReportData();
            // Cache tasks keep their scene values under taskId and others under the url, the same
            // key updateReportData chooses.
            if (taskType == LoadTaskState.CACHE) {
                PrefetchSceneHelper.removeCache(this.taskId);
                SoftCallbackRegistry.unregister(config.url, true);
            } else {
                PrefetchSceneHelper.removeCache(config.url);
            }
            CopyOnWriteArrayList<BaseTaskHandler> taskList = queue.getTasks(taskType);
            if (taskList != null) {
                taskList.remove(this);
            }
            queue.dispatcher.removeCacheTasks(1, taskType);
        }
        setRunState(4);
    }

    @Override
    public void onTaskStart(String taskId, Map<String, Object> extra) {
        MmsLogger.logWithTag(logTag, "onTaskStart");

        // Cleared so a retried task reports success unless it fails again.
        errorState = 0; //重置错误状态
        if (monitor.strategy != null) {
            Objects.toString(taskType);
        }
    }

    @Override
    public void onTaskSuccess(String taskId, long downloadedBytes, Map<String, Object> extra) {
        MmsLogger.logWithTag(logTag, "loadComplete, loadBytes = " + downloadedBytes + ", downloadSizeFromNet = " + downloadSizeFromNet.get() + ", mRunState = " + runState);
    }

    @Override
    public void onTaskTypeChange(String taskId, LoadTaskState targetTaskType, Map<String, Object> extra) {
        MmsLogger.logWithTag(logTag, "onTaskTypeChange, taskType = " + targetTaskType);
        // The replacement is obtained while this handler still holds its state.
        BaseTaskHandler taskHandler = getHandlerForType(targetTaskType);

        monitor.listeners.removeListener(this);
        LoadTaskState mTaskType = this.taskType;
        TaskHandler handler = monitor.taskHandler;
        if (handler != null) {
            ((PrefetchTaskQueue) handler).switchTaskType(this, taskHandler, mTaskType, targetTaskType);
        }
        // This handler ends in state 4 whether or not a queue was present.
        setRunState(4);
    }

    public void pause() {
        // Only a downloading task pauses. setRunState closes off its run time before the manager
        // is told.
        if (runState == 1) {
            setRunState(2);
            DownloadManager2.getInstance().pause(taskId);
        }
    }

    public void resume() {
        // A cancelled task never restarts. Paused and failed tasks do.
        if (isCanceled) {
            return;
        }

        if (runState == 2 || runState == 8) {
            setRunState(1);
            DownloadManager2.getInstance().start(taskId);
        }
    }

    public boolean isWaitingAppend() {
        return false;
    }

    /**
     * A task that has never run and is not running: it waits for a free slot to be started.
     */
    public boolean isWaiting() {
        return runState == 2 && firstRunTime == 0 && !isCanceled;
    }

    /**
     * Starts a waiting task's download.
     */
    public void start() {
        if (isWaiting()) {
            setRunState(1);
            DownloadManager2.getInstance().start(taskId);
        }
    }

    /**
     * Lower runs first. PrefetchSceneHelper.buildPrefetchConfig hands the task's priority in
     * TaskConfig's pageId slot.
     */
    public int getPriority() {
        return config.pageId;
    }

    /**
     * Marks the task cancelled, so it never resumes, and releases it.
     */
    public void cancel() {
        isCanceled = true;
        release();
    }

    public void release() {
        setRunState(4);
        monitor.listeners.removeListener(this);
    }

    public void loadMoreData() {
    }

    /**
     * Released (4) and failed (8) tasks return 1073741823, the value the stage field's comment
     * gives for fully loaded. Any other state returns the live counter.
     */
    public final int getStage() {
        if (runState != 4 && runState != 8) {
            return stage.get();
        }
        return 1073741823;
    }

    @Override
    public void onProgress(TaskProgressInfo data) {
        // Repeated or smaller reports are dropped. E.g. with 1000 loaded, a MEMORY_LOADING report
        // of 1500 adds 500 to both downloadSizeFromNet and memoryLoadingBytes, and a later report
        // of 1400 changes nothing.
        if (data.downloadedBytes <= currentLoadedBytes) {
            return;
        }

        if (data.totalSize > 0) {
            fileSize = data.totalSize;
        }

        // MEMORY_LOADING bytes count both as net download and as memory-loading bytes.
        // MEMORY_LOAD_COMPLETE bytes count only as memory-complete.
        if (data.status == LoadChannel.MEMORY_LOADING || data.status == LoadChannel.NETWORK) {
            downloadSizeFromNet.addAndGet(data.downloadedBytes - currentLoadedBytes);
        }
        if (data.status == LoadChannel.MEMORY_LOAD_COMPLETE) {
            memoryLoadCompleteBytes.addAndGet(data.downloadedBytes - currentLoadedBytes);
        }
        if (data.status == LoadChannel.MEMORY_LOADING) {
            memoryLoadingBytes.addAndGet(data.downloadedBytes - currentLoadedBytes);
        }

        currentLoadedBytes = data.downloadedBytes;
    }

    /**
     * Synchronized so the duration bookkeeping and the state change happen together. Leaving state
     * 1 adds the uptime elapsed since runStartTime to runDuration. Entering state 1 restarts
     * runStartTime, and setting 1 over 1 adds nothing. The first switch to 1 also records
     * firstRunTime.
     */
    public final synchronized void setRunState(int state) {
        if ((runState == 1) && (state != 1)) {
            if (runStartTime > 0) {
                runDuration += (SystemClock.uptimeMillis() - runStartTime);
            }
        } else if ((runState != 1) && (state == 1)){
            runStartTime = SystemClock.uptimeMillis();
        }

        if (state == 1 && firstRunTime == 0) {
            firstRunTime = System.currentTimeMillis();
        }

        runState = state;
    }

    /**
     * Runs at most once per handler, because isReported is set before any work and a second call
     * returns at once.
     */
    public final synchronized void updateReportData() {
        try {
            if (isReported) {
                return;
            }
            isReported = true;

            ReportConfig reportCommonInfo = config.reportCommonInfo;

            if (reportCommonInfo == null) {
                return;
            }

            reportCommonInfo.reportInfo.prefetchInfo = new JSONObject().put("taskID", taskId).toString();

            String cacheKey = (taskType == LoadTaskState.CACHE) ? taskId : config.url;

            MmsLogger.logWithTag("BaseTaskHandler", "updateReportDataIfNeed, protocol = " + PrefetchSceneHelper.getCachedValue(cacheKey, "protocol") + ", transport = " + PrefetchSceneHelper.getCachedValue(cacheKey, "transport"));

            reportCommonInfo.reportInfo.transport = PrefetchSceneHelper.getCachedValue(cacheKey, "transport");

            // The numeric keys are report field ids. Key 102 starts at 0 and becomes 2, together
            // with 103 and 104, only when errorState is 2.
            reportParams.putLong(101, reportCommonInfo.sceneCode);

            reportParams.putLong(102, 0);
            reportParams.putLong(105, reportCommonInfo.bizCode);

            if (errorState == 2) {
                reportParams.putLong(102, 2);
                reportParams.putLong(104, errorCode);
                reportParams.putString(103, errorMsg);
            }

            reportParams.putLong(106, (int) getTotalSize());
            reportParams.putLong(107, (int) downloadSizeFromNet.get());
            // Byte count turned into a time estimate. E.g. 2,000,000 net bytes with a scale of
            // 0.001 gives 2000.
            reportParams.putLong(108, (int) (long) (downloadSizeFromNet.get() * sizeToTimeScale));
            reportParams.putLong(122, (int) memoryLoadCompleteBytes.get());
            reportParams.putLong(123, (int) memoryLoadingBytes.get());

            // A task still downloading has its current stretch added, so the reported duration
            // includes it.
            if (runState == 1) {
                runDuration += (SystemClock.uptimeMillis() - runStartTime);
            }
            reportParams.putLong(109, (int) runDuration);

            // Loaded bytes not counted as net download, such as memory-complete bytes or bytes
            // carried in through extras. E.g. 5000 loaded with 3000 from the net gives 2000, and
            // key 110 becomes 1.
            long partialSize = currentLoadedBytes - downloadSizeFromNet.get();
            reportParams.putLong(110, partialSize > 0 ? 1 : 0);
            reportParams.putLong(111, (int) partialSize);
            reportParams.longParams.put(112, 0L);
            reportParams.longParams.put(113, 0L);
            reportParams.longParams.put(114, 0L);
            reportParams.longParams.put(115, 0L);
            reportParams.putLong(116, (taskType != LoadTaskState.PREPARE) ? 1 : 0);
            reportParams.longParams.put(117, (Long) firstRunTime);
            reportParams.putLong(118, (int) partialSize);
            reportParams.putLong(119, (int) (long) (partialSize * sizeToTimeScale));

            // Before reporting, the last append's planned size is replaced by what it actually
            // loaded. E.g. an append that began at 3000, with 4500 now loaded, becomes 1500.
            int appendTimes = loadSizeList.size();
            if (appendTimes > 0) {
                loadSizeList.set(appendTimes - 1, (int) (currentLoadedBytes - lastLoadedBytes));
            }
            reportParams.putLong(120, appendTimes);

            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Integer item : loadSizeList) {
                // The buffer already holds "[", so a length above 1 means an item precedes this
                // one. The result looks like [1000,1500].
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(item);
            }
            sb.append("]");
            reportParams.putString(121, sb.toString());

            ReporterHolder reporterHolder = config.reportCommonInfo.reporterHolder;
            // The swap happens while holding the holder's monitor, the same lock as any other code
            // synchronizing on it.
            synchronized (reporterHolder) {
                reporterHolder.reportParams = reportParams;
            }

        } catch (Exception e) {
            MmsLogger.warn("updateReportDataIfNeed, e = " + e.toString(), e);
        }
    }
}
