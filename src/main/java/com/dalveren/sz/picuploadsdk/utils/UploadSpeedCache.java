/*
 * Keeps, per endpoint id, the five most recent upload speeds in a shared static map, and persists
 * the whole map as JSON to SecureSharedPreferences. recordSpeed updates the list for
 * currentEndpoint under the map's lock, then schedules saveSpeedMap on the SDK executor.
 * saveSpeedMap snapshots the map under that same lock and does the serialization and storage write
 * outside it.
 */
package com.dalveren.sz.picuploadsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalveren.mms.mmsgenericuploader.util.SecureSharedPreferences;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;
import com.dalveren.sz.picuploadsdk.PicUploadSdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 endpoint 缓存最近几次的上传速度，并保存到 sp
 */
public final class UploadSpeedCache {// <endpoint_id, last uploadSpeeds>

    /**
     * Keys are endpoint ids as decimal strings; each list is newest first and holds at most five
     * speeds. Reads and writes in this code all go through synchronized on this map.
     */
    public static final HashMap<String, List<Integer>> uploadSpeedMap = new HashMap<>(5);
    /**
     * A value of -1 means no endpoint is selected, and recordSpeed then stores nothing.
     */
    public static volatile int currentEndpoint = -1;
    /**
     * LoadUploadSpeedTask sets this under the UploadSpeedCache class lock once it has read
     * storage.
     */
    public static boolean loaded = false;

    public static void saveSpeedMap() {
        HashMap<String, List<Integer>> mapCopy;
        HashMap<String, List<Integer>> speedMap = uploadSpeedMap;
        synchronized (speedMap) {
            // Each list is copied as well as the map, so Gson serializes a snapshot that
            // recordSpeed cannot change during the write.
            mapCopy = new HashMap<>(speedMap);
            for (Map.Entry<String, List<Integer>> entry : mapCopy.entrySet()) {
                final List<Integer> list = speedMap.get(entry.getKey());
                if (list != null) {
                    entry.setValue(new ArrayList<>(list));
                }
            }
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, List<Integer>>>() { }.getType();
            String str = gson.toJson(mapCopy, type);
            MmsLog.logWarn("EndpointInteractUtil", "saveUploadSpeedMap, str = " + str);
            if (!TextUtils.isEmpty(str) && str != null && PicUploadSdk.appContext != null) {
                try {
                    SecureSharedPreferences sharedPreferences = new SecureSharedPreferences(PicUploadSdk.appContext, "name_sp_mms_upload_local_store");
                    sharedPreferences.putValue("key_mms_upload_video_speed_map", str);
                } catch (Exception e) {
                }

            }
        } catch (Throwable e) {
            MmsLog.logError("EndpointInteractUtil", "saveUploadSpeedMap, e = " + e);
        }
    }

    public static void recordSpeed(int uploadSpeed) {
        final HashMap<String, List<Integer>> speedMap = uploadSpeedMap;
        synchronized (speedMap) {
            if (currentEndpoint != -1) {
                List<Integer> speedList = speedMap.get(String.valueOf(currentEndpoint));
                if (speedList == null) {
                    speedList = new ArrayList<>(5);
                    speedMap.put(String.valueOf(currentEndpoint), speedList);
                }
                // For example, with [40, 35, 30, 25, 20] stored, recording 50 drops 20 and yields
                // [50, 40, 35, 30, 25].
                if (speedList.size() >= 5) {
                    speedList.remove(speedList.size() - 1);
                }
                speedList.add(0, uploadSpeed);
            }
        }
        // A save is scheduled even when currentEndpoint is -1 and nothing was added.
        SdkUtils.getExecutorService().submit(UploadSpeedCache::saveSpeedMap);
    }
}
