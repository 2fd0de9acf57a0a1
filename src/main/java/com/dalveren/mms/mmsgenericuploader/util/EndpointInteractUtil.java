/*
 * Shared static state for upload tuning: a map from network type to recent upload speeds, the
 * current network type, the app context, and the weights used to average speeds.
 * updateUploadConfigs hands new upload config to the work thread. loadUploadSpeedFromLocal fills
 * the speed map from saved JSON. SpeedSummary and SpeedUpdateTask read and update the same map.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EndpointInteractUtil {
    /**
     * Keys are network types in string form; values are lists of recent speeds, newest first.
     */
    public static final HashMap uploadSpeedMap = new HashMap(5);
    // -1 while the network type is unknown
    public static volatile int networkType = -1;
    public static Context appContext = null;
    public static volatile boolean isInitialized = false;
    /**
     * Weights for the newest through the fifth-newest speed. They sum to 1, so the weighted result
     * stays on the scale of the samples.
     */
    public static final float[] speedWeights = {0.4F, 0.25F, 0.15F, 0.1F, 0.1F};
    public static NetworkChangeListener networkListener = new NetworkChangeListener();
    public static void updateUploadConfigs(String uploadConfigs, boolean isUpdateFromNetwork) {
        UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil", "updateUploadConfig",
                "isUpdateFromNetwork = " + isUpdateFromNetwork + "uploadConfigs:" + uploadConfigs,
                Thread.currentThread().getName());
        // The config goes into a ConfigRunnable posted to the upload work thread, so this method
        // returns without waiting for it to run.
        UploadWorkThread.getInstance().getHandler().post(new ConfigRunnable(uploadConfigs, 0));
    }

    public static void loadUploadSpeedFromLocal() {
        try {
            String speedsMapStr = FileOperationUtils.readKeyValue(appContext,"mms_upload_info", "key_mms_history_video_upload_speed");
            UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                    "readUploadSpeedFormLocal", "uploadVideoSpeedMapStr:" + speedsMapStr,
                    Thread.currentThread().getName());
            if (!TextUtils.isEmpty(speedsMapStr)) {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, List<Integer>>>() {
                }.getType();
                // Saved entries are merged with putAll, which replaces any in-memory list for the
                // same network type. Malformed JSON lands in the catch and leaves the map as it
                // was.
                Map speedsMap = gson.fromJson(speedsMapStr, type);
                if (speedsMap == null) {
                    return;
                }
                synchronized (uploadSpeedMap) {
                    uploadSpeedMap.putAll(speedsMap);
                }
            }
        } catch (Exception e) {
            UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                    "readUploadSpeedFormLocal", "Exception:" + e, Thread.currentThread().getName());
        }
    }
}
