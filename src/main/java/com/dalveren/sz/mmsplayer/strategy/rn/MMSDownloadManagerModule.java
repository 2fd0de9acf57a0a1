package com.dalveren.sz.mmsplayer.strategy.rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

/**
 * React Native bridge module of the download manager: a task's progress, bound under its key, is
 * sent to JS as an event; a finished download's file path resolves the caller's promise.
 */
public class MMSDownloadManagerModule extends ReactContextBaseJavaModule {

    private static final String TAG = "MMSDownloadManagerModule";
    private static final String PROGRESS_EVENT = "MMSDownloadProgress";

    public MMSDownloadManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    /** Sends the progress of the task under taskKey to JS; dropped once the context is gone. */
    public static void dispatchProgress(MMSDownloadManagerModule module, String taskKey, TaskProgressInfo info) {
        ReactContext context = module.getReactApplicationContext();
        if (context == null || !context.hasActiveReactInstance() || info == null) {
            MmsLogger.logWithTag(TAG, "dispatchProgress dropped, key = " + taskKey);
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("key", taskKey);
        params.putDouble("downloadedBytes", info.downloadedBytes);
        params.putDouble("totalSize", info.totalSize);
        params.putString("status", info.status == null ? null : info.status.name());
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(PROGRESS_EVENT, params);
    }

    /** Hands the downloaded file's path to JS. */
    public static void resolveFilePath(Promise promise, String filePath) {
        promise.resolve(filePath);
    }
}
