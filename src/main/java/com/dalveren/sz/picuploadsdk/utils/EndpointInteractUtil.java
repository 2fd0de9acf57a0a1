/*
 * Keeps a short history of recent upload speeds for each endpoint, saves it as JSON in shared
 * preferences and restores it at most once per successful load. recordUploadSpeed adds a speed for
 * currentEndpointId, then queues saveUploadSpeedMap on an executor. The save copies the map under
 * its lock and writes preferences outside it. loadUploadSpeedFromLocalIfNeed merges stored lists
 * into the live map. All map access synchronizes on uploadSpeedMap itself.
 */
package com.dalveren.sz.picuploadsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalveren.mms.mmsgenericuploader.util.SerialExecutor;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;
import com.dalveren.sz.picuploadsdk.PicUploadSdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EndpointInteractUtil {
    /**
     * Keys are endpoint ids as decimal strings; recordUploadSpeed keeps each list newest first and
     * trims it to five, but lists merged from preferences are not trimmed.
     */
    public static final HashMap<String, List<Integer>> uploadSpeedMap;
    /**
     * Five weights summing to 1.0, matching the five-entry cap per speed list.
     */
    public static final float[] SPEED_WEIGHTS = {0.4f, 0.25f, 0.15f, 0.1f, 0.1f};
    /**
     * -1 means no endpoint, and recordUploadSpeed drops speeds while it holds that value.
     */
    public static volatile int currentEndpointId = -1;
    public static boolean speedMapLoaded = false;

    public static SerialExecutor speedLock = new SerialExecutor(1);
    public static Context appContext = null;

    static {
        uploadSpeedMap = new HashMap<>(5);
    }

    public static void saveUploadSpeedMap() {
        HashMap<String, List<Integer>> tempSpeedMap;
        synchronized (uploadSpeedMap) {
            // This copy still shares the original lists, so each value is swapped for its own copy
            // before the lock is released; Gson can then iterate the copies while
            // recordUploadSpeed keeps changing the originals.
            tempSpeedMap = new HashMap<>(uploadSpeedMap);

            for (Map.Entry<String, List<Integer>> entry : tempSpeedMap.entrySet()) {
                List<Integer> realSpeedListForSingleEndpoint =
                        uploadSpeedMap.get(entry.getKey());

                if (realSpeedListForSingleEndpoint != null) {
                    entry.setValue(new ArrayList<>(realSpeedListForSingleEndpoint));
                }
            }
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, List<Integer>>>() {
            }.getType();
            String str = gson.toJson(tempSpeedMap, type);
            MmsLog.logInfo("EndpointInteractUtil", "saveUploadSpeedMap, str = " + str);
            if (!TextUtils.isEmpty(str) && null != str) {
                Context context = PicUploadSdk.context;
                // With no SDK context the snapshot is dropped and nothing is written.
                if (null == context) {
                    return;
                } else {
                    try {
                        context.getSharedPreferences("name_sp_mms_upload_local_store",
                                        Context.MODE_PRIVATE)
                                .edit()
                                .putString("key_mms_upload_video_speed_map", str)
                                .apply();
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Throwable e) {
            MmsLog.logError("EndpointInteractUtil", "saveUploadSpeedMap, e = " + e);
        }
    }

    /**
     * The method-level lock is on the class, not the map, so the flag check and load are
     * serialized between callers of this method only.
     */
    public static synchronized void loadUploadSpeedFromLocalIfNeed() {
        if (speedMapLoaded) {
            return;
        }

        try {

            String speedMapStr = null;
            try {
                Context context = PicUploadSdk.context;
                speedMapStr = (null != context)
                        ? context.getSharedPreferences(
                                "name_sp_mms_upload_local_store", Context.MODE_PRIVATE)
                                .getString("key_mms_upload_video_speed_map", "")
                        : null;

            } catch (Exception e) {
            }

            // The string is empty when the key was never written and null when there is no
            // context; both skip parsing.
            if (!TextUtils.isEmpty(speedMapStr)) {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, List<Integer>>>() {
                }.getType();

                Map<String, List<Integer>> speedMap = gson.fromJson(speedMapStr, type);

                // Returning here skips setting speedMapLoaded, so a later call tries again.
                if (null == speedMap) return;
                synchronized (uploadSpeedMap) {
                    // Stored lists replace live lists under the same key, and other keys are kept.
                    uploadSpeedMap.putAll(speedMap);
                    MmsLog.logDebug(
                            "EndpointInteractUtil",
                            "loadUploadSpeedFormLocalIfNeed, uploadSpeedMap = " + uploadSpeedMap);
                }
            }
        } catch (Throwable e) {
            MmsLog.logError("EndpointInteractUtil", "loadUploadSpeedFormLocalIfNeed, e = " + e);
        }

        // Also reached after an exception or when nothing was stored, so those cases are never
        // retried.
        speedMapLoaded = true;
    }

    public static void recordUploadSpeed(int speed) {

        synchronized (uploadSpeedMap) {

            if (currentEndpointId != -1) {
                List<Integer> realSpeedListForSingleEndpoint =
                        uploadSpeedMap.get(String.valueOf(currentEndpointId));
                if (null == realSpeedListForSingleEndpoint) {

                    realSpeedListForSingleEndpoint = new ArrayList<>(5);

                    uploadSpeedMap.put(
                            String.valueOf(currentEndpointId), realSpeedListForSingleEndpoint);
                }

                // Keep at most five speeds per endpoint, newest first
                if (realSpeedListForSingleEndpoint.size() >= 5) {
                    realSpeedListForSingleEndpoint.remove(realSpeedListForSingleEndpoint.size() - 1);
                }

                realSpeedListForSingleEndpoint.add(0, speed);
            }
        }

        // Each record queues its own save, which copies whatever the map holds when it runs.
        EnvConfig.endpointClients.executor.submit(
                () -> {

                    saveUploadSpeedMap();
                });
    }
}
