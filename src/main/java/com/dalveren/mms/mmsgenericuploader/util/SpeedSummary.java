/*
 * A map with a single entry, "upload_speed", computed at construction as a weighted average of the
 * recent speeds stored for the current network type. It first loads saved speeds when the shared
 * map is empty, and looks up the network type when it is still -1.
 */
package com.dalveren.mms.mmsgenericuploader.util;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils;

import java.util.HashMap;
import java.util.List;

public final class SpeedSummary extends HashMap<String, Object> {
    public SpeedSummary() {
            HashMap uploadSpeedMap = EndpointInteractUtil.uploadSpeedMap;
            boolean isEmpty;
            synchronized (uploadSpeedMap) {
                isEmpty = uploadSpeedMap.size() == 0;
            }
            if (isEmpty) {
                EndpointInteractUtil.loadUploadSpeedFromLocal();
            }
            // The lookup needs an app context; without one the type stays -1 and the map is
            // queried under the key "-1".
            if (EndpointInteractUtil.networkType == -1 && null != EndpointInteractUtil.appContext) {
                EndpointInteractUtil.networkType = NetWorkUtils.getNetworkType(EndpointInteractUtil.appContext);
            }
            UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                    "getCurrentAverageSpeed",
                    "uploadSpeedMap:" + uploadSpeedMap + ", networkType:" + EndpointInteractUtil.networkType,
                    Thread.currentThread().getName());
            List<Integer> speeds;
            synchronized (uploadSpeedMap) {
                speeds = (List<Integer>)uploadSpeedMap.get(String.valueOf(EndpointInteractUtil.networkType));
            }
            int averageSpeed = 0;
            if (null != speeds && speeds.size() > 0) {
            // There are always five terms: missing entries reuse the oldest sample, and each term
            // is truncated to int. Speeds [1000, 2000] give 400 + 500 + 300 + 200 + 200 = 1600; a
            // missing or empty list gives 0.
            for (int index = 0; index < EndpointInteractUtil.speedWeights.length; ++index) {
                averageSpeed += (int)((float)speeds.get(index < speeds.size() ? index : speeds.size() - 1) * EndpointInteractUtil.speedWeights[index]);
            }
        }
        UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil",
                "getCurrentAverageSpeed", "averageSpeed:" + averageSpeed, Thread.currentThread().getName());
        put("upload_speed", averageSpeed);
        UploadLogger.getInstance().log("debug", "MMSGU_EndpointInteract", "EndpointInteractUtil", "init",
                "endpoint update upload speed", Thread.currentThread().getName());
    }
}
