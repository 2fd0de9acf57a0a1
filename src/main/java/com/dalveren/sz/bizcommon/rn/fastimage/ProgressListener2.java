/*
 * Receives byte progress per URL and supplies the granularity percentage for reporting it.
 */
package com.dalveren.sz.bizcommon.rn.fastimage;

public interface ProgressListener2 {
    void onProgress(String url, long bytesRead, long totalBytes);
    float getGranularityPercentage();
}
