package com.dalveren.sz.mmsplayer.strategy.rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalveren.sz.downloadmanager.listener.TaskProgressInfo;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

/**
 * React Native bridge module of the MMS download manager: hands JS the path of a downloaded file
 * and tells it of each progress snapshot of a download task.
 */
public class MMSDownloadManagerModule extends ReactContextBaseJavaModule {

    private static final String TAG = "MMSDownloadManagerModule";
    private static final String NAME = TAG;
    private static final String EVENT_PROGRESS = "MMSDownloadProgress";

    public MMSDownloadManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /** The posted end of a file-path query: the promise resolves with the resolved path. */
    public static void resolveFilePath(Promise promise, String filePath) {
        promise.resolve(filePath);
    }

    /**
     * Sends one progress snapshot of the task named by taskKey to JS. A module whose React
     * context is gone drops it.
     */
    public static void dispatchProgress(MMSDownloadManagerModule module, String taskKey, TaskProgressInfo info) {
        ReactApplicationContext context = module.getReactApplicationContext();
        if (context == null || info == null) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putString("taskKey", taskKey);
        params.putDouble("downloadedBytes", info.downloadedBytes);
        params.putDouble("totalSize", info.totalSize);
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (emitter == null) {
            MmsLogger.logWithTag(TAG, "dispatchProgress, but emitter null.");
            return;
        }
        emitter.emit(EVENT_PROGRESS, params);
    }
}
