/*
 * Exposes prefetch control calls from React Native JavaScript to the native download strategy
 * manager. Each bridge method receives one JSON string, logs it, and parses it either into an
 * array of prefetch video models or into integer ids, then forwards the result to the
 * DownloadStrategyManager singleton. Pause, resume and destroy each address a session by its scene
 * id and page id. Every method except setPrefetchStrategyInfo wraps its work in a catch of
 * Throwable, so malformed JSON or a failure inside the manager is logged and does not propagate
 * back across the bridge.
 */
package com.dalveren.sz.mmsplayer.strategy.rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalveren.navigator.JsonModel;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.mmsplayer.strategy.DownloadStrategyManager;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchSession;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchTaskQueue;
import com.dalveren.sz.mmsplayer.strategy.taskinfo.BaseTaskHandler;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class MMSStrategyModule extends ReactContextBaseJavaModule {

    private static final String TAG = "MMSStrategyModule";
    private static final String NAME = TAG;

    public MMSStrategyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // React Native registers the module under this string, which is the same value as TAG, so
        // JavaScript looks it up as MMSStrategyModule.
        return NAME;
    }

    @ReactMethod
    public void setPrefetchStrategyInfo(String param, Promise promise) {
        // Because nothing is parsed, this method needs no try block, and any string, well formed
        // or not, is accepted.
        MmsLogger.logWithTag(TAG, "setPrefetchStrategyInfo, param = " + param);
        // 这里不做处理
    }

    @ReactMethod
    public void refreshPrefetchVideoList(String param, Promise promise) {
        try {
            MmsLogger.logWithTag(TAG, "refreshPrefetchVideoList, param = " + param);
            // The payload is read as an array of MMSPrefetchVideoModel, so JavaScript sends a JSON
            // array here rather than a single object.
            MMSPrefetchVideoModel[] videoModels = JsonModel.fromJson(param, MMSPrefetchVideoModel[].class);
            // Parsing is identical to addPrefetchVideoList; the two methods differ only in the
            // false flag passed to addPrefetchVideos here versus true there.
            DownloadStrategyManager.getInstance().addPrefetchVideos(videoModels, false);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "refreshPrefetchVideoList, error");
        }
    }

    @ReactMethod
    public void setPrefetchABTestGroupingValue(String param, Promise promise) {
        try {
            MmsLogger.logWithTag(TAG, "setPrefetchABTestGroupingValue, param = " + param);
            JSONObject params = new JSONObject(param);
            // optInt yields 0 for a missing or non-numeric key, so a payload of {"sceneId":5}
            // alone leads to putSceneCode(0, 5).
            int value = params.optInt("value");
            int sceneId = params.optInt("sceneId");
            // Argument order is value first, then sceneId: {"value":2,"sceneId":5} becomes
            // putSceneCode(2, 5).
            DownloadStrategyManager.getInstance().putSceneCode(value, sceneId);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "setPrefetchABTestGroupingValue, error!");
        }
    }

    @ReactMethod
    public void addPrefetchVideoList(String param, Promise promise) {
        try {
            MmsLogger.logWithTag(TAG, "addPrefetchVideoList, param = " + param);
            MMSPrefetchVideoModel[] videoModels = JsonModel.fromJson(param, MMSPrefetchVideoModel[].class);
            DownloadStrategyManager.getInstance().addPrefetchVideos(videoModels, true);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "addPrefetchVideoList, error!");
        }
    }

    @ReactMethod
    public void addPrefetchVideoListV2(String param, Promise promise) {
        try {
            MmsLogger.logWithTag(TAG, "addPrefetchVideoListV2, param = " + param);
            MMSPrefetchVideoModel[] videoModels = JsonModel.fromJson(param, MMSPrefetchVideoModel[].class);
            // Unlike the other two list methods, this one hands the parsed array to
            // replacePrefetchVideos instead of addPrefetchVideos.
            DownloadStrategyManager.getInstance().replacePrefetchVideos(videoModels);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "addPrefetchVideoListV2, error!");
        }
    }

    @ReactMethod
    public void onPrefetchPause(String param, Promise promise) {
        try {
            MmsLogger.logWithTag(TAG, "onPrefetchPause, param = " + param);
            JSONObject params = new JSONObject(param);
            int sceneId = params.optInt("sceneId");
            // Missing keys default to 0, so a payload without pageId looks up the session for page
            // 0 of the given scene.
            int pageId = params.optInt("pageId");

            PrefetchSession session = DownloadStrategyManager.getInstance().findStrategy(sceneId, pageId);

            // When no session matches the two ids, the call does nothing.
            if (session != null) {

                // 将缓存中和挂起的任务标记为已取消，并移除这两类任务
                PrefetchTaskQueue taskQueue = session.taskQueue;
                // The null checks cover a state that has no list; iterating a CopyOnWriteArrayList
                // walks a snapshot taken when the loop starts.
                CopyOnWriteArrayList<BaseTaskHandler> cacheTaskList = taskQueue.getTasks(LoadTaskState.CACHE);
                if (cacheTaskList != null) {
                    for (BaseTaskHandler taskHandler: cacheTaskList) {
                        taskHandler.isCanceled = true;
                    }
                }
                CopyOnWriteArrayList<BaseTaskHandler> suspendTaskList = taskQueue.getTasks(LoadTaskState.SUSPEND);
                if (suspendTaskList != null) {
                    for (BaseTaskHandler taskHandler: suspendTaskList) {
                        taskHandler.isCanceled = true;
                    }
                }
                // Removal comes only after both lists have been flagged, so the handlers leave the
                // queue already marked as canceled.
                taskQueue.removeTasks(LoadTaskState.CACHE);
                taskQueue.removeTasks(LoadTaskState.SUSPEND);
            }
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "onPrefetchPause, error!");
        }
    }

    @ReactMethod
    public void onPrefetchResume(String param, Promise promise) {
        try {
            MmsLogger.logWithTag(TAG, "onPrefetchResume, param = " + param);
            JSONObject params = new JSONObject(param);
            int sceneId = params.optInt("sceneId");
            int pageId = params.optInt("pageId");
            // Ids are read as in onPrefetchPause, with missing keys becoming 0, and resetStrategy
            // decides which session the pair refers to.
            DownloadStrategyManager.getInstance().resetStrategy(sceneId, pageId);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "onPrefetchResume, error!");
        }
    }

    @ReactMethod
    public void destroy(String param, Promise promise) {
        try {
            MmsLogger.logWithTag(TAG, "destroy, param = " + param);
            JSONObject params = new JSONObject(param);
            int sceneId = params.optInt("sceneId");
            int pageId = params.optInt("pageId");
            DownloadStrategyManager manager = DownloadStrategyManager.getInstance();
            // The loop does not stop at the first match, so every entry whose scene id and page id
            // both equal the payload's has its queue released and is then removed.
            for (DownloadStrategyManager.StrategyEntry e: manager.strategies) {
                if (e.sceneId == sceneId && e.pageId == pageId) {
                    e.strategy.taskQueue.release();
                    manager.strategies.remove(e);
                }
            }
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "destroy, error!");
        }
    }
}
