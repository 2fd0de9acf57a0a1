/*
 * A Runnable that, on its first successful run, merges endpoint upload speeds saved in
 * SecureSharedPreferences into UploadSpeedCache, then records the speed it was built with. The
 * UploadSpeedCache class lock and the loaded flag ensure that only one run reads storage. The
 * merge also takes the uploadSpeedMap lock, the same lock recordSpeed uses. Recording happens on
 * every run, outside the class lock.
 */
package com.dalveren.sz.picuploadsdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalveren.mms.mmsgenericuploader.util.SecureSharedPreferences;
import com.dalveren.sz.picuploadsdk.PicUploadSdk;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LoadUploadSpeedTask implements Runnable {
    public final int uploadSpeed;

    public LoadUploadSpeedTask(int uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    @Override
    public void run() {
        int speed = uploadSpeed;
        // 本地读取结果为空时跳出，不标记为已加载，但仍记录本次速度
        loadFromLocal:
        synchronized (UploadSpeedCache.class) {
            // Once loaded is true, later runs skip storage entirely. A read exception or a missing
            // context leaves str null, which counts as empty and still sets loaded.
            if (!UploadSpeedCache.loaded) {
                try {
                    String str;
                    try {
                        if (PicUploadSdk.appContext != null) {
                            SecureSharedPreferences sharedPreferences = new SecureSharedPreferences(PicUploadSdk.appContext, "name_sp_mms_upload_local_store");
                            str = sharedPreferences.getValue("key_mms_upload_video_speed_map");
                        } else {
                            str = null;
                        }
                    } catch (Exception e) {
                        str = null;
                    }
                    if (!TextUtils.isEmpty(str)) {
                        Type type = new TypeToken<HashMap<String, List<Integer>>>() { }.getType();
                        Gson gson = new Gson();
                        // A JSON syntax error throws here and lands in the outer catch, which logs
                        // it and still marks the cache loaded, so the same stored text is not read
                        // again.
                        Map<String, List<Integer>> uploadSpeedsFormLocal = gson.fromJson(str, type);
                        if (uploadSpeedsFormLocal == null) {
                            break loadFromLocal;
                        }
                        HashMap<String, List<Integer>> speedMap = UploadSpeedCache.uploadSpeedMap;
                        synchronized (speedMap) {
                            // Stored lists replace any in-memory list under the same endpoint key,
                            // including speeds recorded before this load.
                            speedMap.putAll(uploadSpeedsFormLocal);
                            MmsLog.logDebug("EndpointInteractUtil", "loadUploadSpeedFormLocalIfNeed, uploadSpeedMap = " + speedMap);
                        }
                    }
                } catch (Throwable e) {
                    MmsLog.logError("EndpointInteractUtil", "loadUploadSpeedFormLocalIfNeed, e = " + e);
                }
                UploadSpeedCache.loaded = true;
            }
        }
        UploadSpeedCache.recordSpeed(speed);
    }
}
