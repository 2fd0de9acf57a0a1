/*
 * Records one finished upload's speed for the current network type and saves the whole speed map.
 * It turns the size and elapsed time into a speed and pushes it to the front of that type's list,
 * keeping at most five. It then writes the map as JSON to local storage, where
 * loadUploadSpeedFromLocal can read it back. It does nothing until EndpointInteractUtil.appContext
 * is set.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpeedUpdateTask implements Runnable {
    public final long fileSize;
    public final long costTime;

        @Override
        public final void run() {
            long fileSize = this.fileSize;
        long costTime = this.costTime;
            // The network type lookup and the save both need the context, so nothing is recorded
            // before it is set.
            if (EndpointInteractUtil.appContext == null) {
                UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                        "updateSpeed", "EndpointInteractUtil need init", Thread.currentThread().getName());
                return;
            }
            UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil", "updateSpeed",
                    "fileSize:" + fileSize + ", costTime:" + costTime, Thread.currentThread().getName());
            // A size or time of zero or less is ignored, which also keeps the division below from
            // dividing by zero.
            if (fileSize > 0 && costTime > 0) {
                // fileSize 1,000,000 and costTime 2000 give 8 * 1,000,000 * 1000 / 2000 =
                // 4,000,000. The product is computed as a long and cast to int only after the
                // division.
                int speed = (int) (8 * fileSize * 1000 / costTime);
                HashMap uploadSpeedMap = EndpointInteractUtil.uploadSpeedMap;
                boolean isEmpty;
                synchronized (uploadSpeedMap) {
                    isEmpty = uploadSpeedMap.size() == 0;
                }

                // Loading saved speeds before adding this one keeps the history from earlier runs;
                // otherwise the save would overwrite it with a map holding a single entry.
                if (isEmpty) {
                    EndpointInteractUtil.loadUploadSpeedFromLocal();
                }
                if (EndpointInteractUtil.networkType == -1) {
                    EndpointInteractUtil.networkType = NetWorkUtils.getNetworkType(EndpointInteractUtil.appContext);
                }
                UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                        "updateSpeed", "networkType\uff1a" + EndpointInteractUtil.networkType,
                        Thread.currentThread().getName());
                // If the type is still unknown the sample is dropped, so this task never stores a
                // list under "-1".
                if (EndpointInteractUtil.networkType != -1) {
                    List<Integer> speeds = (List<Integer>)uploadSpeedMap.get(String.valueOf(EndpointInteractUtil.networkType));
                    if (speeds == null) {
                        speeds = new ArrayList<Integer>(5);
                    }
                    // The list is capped at five, matching the five speedWeights: the oldest
                    // entry, at the end, is removed before the new one goes in at index 0.
                    if (speeds.size() >= 5) {
                        speeds.remove(speeds.size() - 1);
                    }
                    speeds.add(0, speed);
                    synchronized (uploadSpeedMap) {
                        uploadSpeedMap.put(String.valueOf(EndpointInteractUtil.networkType), speeds);
                    }

                    try {
                        String speedsMapStr;
                        synchronized (uploadSpeedMap) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<Map<String, List<Integer>>>() {
                            }.getType();
                            // The whole map is serialized, so each save rewrites the history of
                            // every network type.
                            speedsMapStr = gson.toJson(uploadSpeedMap, type);
                        }
                        UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                                "saveUploadSpeedMapToLocal", "speedsMapStr:" + speedsMapStr,
                                Thread.currentThread().getName());
                        if (!TextUtils.isEmpty(speedsMapStr)) {
                            FileOperationUtils.saveKeyValue(EndpointInteractUtil.appContext,"mms_upload_info", "key_mms_history_video_upload_speed", speedsMapStr);
                        }
                    } catch (Exception e) {
                        UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                                "saveUploadSpeedMapToLocal", "Exception, e:" + e, Thread.currentThread().getName());
                    }
                }
            }
        }


    public SpeedUpdateTask(long fileSize, long costTime) {
        this.fileSize = fileSize;
        this.costTime = costTime;
    }
}
