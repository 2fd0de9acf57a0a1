package com.dalveren.video.feedvideolibrary.upload.util;

import com.dalveren.sz.mmsplayercommon.util.ExperimentCache;

import java.util.Map;

/**
 * The video uploader's AB test info for its reports: the experiments the app has handed to the
 * media SDKs (ExperimentCache), as "key=value" pairs joined by ";" ("" when there are none).
 */
public final class VUABTestUtils {

    private VUABTestUtils() {
    }

    public static String getABTestForReport() {
        StringBuilder sb = new StringBuilder();
        synchronized (ExperimentCache.experimentValues) {
            for (Map.Entry<String, String> entry : ExperimentCache.experimentValues.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
