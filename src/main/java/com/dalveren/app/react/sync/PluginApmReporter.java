/*
 * Reports plugin bundle download and install outcomes to the log and as custom metric event 9003.
 * reportEvent attaches four string dimensions: bundle name, type, extra and detail. reportProgress
 * uses the bundle name as the event's text instead. Both methods record the same six-sample
 * layout. The first sample is 0 for download and 1 for install. When an outcome fails, the second
 * sample is a code chosen by storage state and error code.
 */
package com.dalveren.app.react.sync;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.util.EventReporter;
import com.ixtefen.reactpush.util.Logger2;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.app.util.StorageUtil;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class PluginApmReporter implements EventReporter {
    @Override
    public final void reportEvent(@NotNull String bundleName, boolean successful, long bundleVersion, long startTime, long endTime, int type, Integer errorCode, String extra, String detail) {
        // Despite its name, this holds the code that is logged and sent as the second sample. It
        // is 0 on success. On failure it is -10 when available storage reads 0, otherwise
        // errorCode, otherwise -200. For example, a failure with errorCode 404 and free storage
        // gives 404.0.
        double availableStorageBytes;
        if (successful) {
           availableStorageBytes = 0.0d;
        } else {
            availableStorageBytes = StorageUtil.getAvailableStorageBytes() == 0 ? -10.0d : errorCode != null ? errorCode.intValue() : -200.0d;
        }

        Logger2 logger = PixelDensity.logger;
        logger.info("Plugin download: " + bundleName + " (" + bundleVersion + ") type=" + type + " successful=" + successful + " errorCode=" + availableStorageBytes + " from " + startTime + " to " + endTime);
        LuBanMgr.getCustomTracker();
        // A null event means nothing is recorded beyond the log line.
        CustomMetricRecorder newEvent = CustomApiProvider.getApi().newEvent(9003);
        if (newEvent != null) {
            String[] dimensions = new String[4];
            dimensions[0] = bundleName;
            dimensions[1] = String.valueOf(type);
            if (extra == null) {
                extra = "";
            }
            dimensions[2] = extra;
            if (detail == null) {
                detail = "";
            }
            dimensions[3] = detail;
            // The dimension order is name, type, extra, detail; null extra and detail were
            // replaced by empty strings so the list holds no nulls.
            CustomDataBuffer recordRanges = newEvent.recordRanges(CollectionsKt.listOf(dimensions));
            if (recordRanges == null) {
                return;
            }
            // The samples are: kind flag (0 is download), code, version, start, end, duration. For
            // example, start 1000 and end 1600 give a duration of 600. Long values are converted
            // to double.
            recordRanges.recordSamples(CollectionsKt.listOf(new Double[]{0.0d, availableStorageBytes, (double) bundleVersion, (double) startTime, (double) endTime, (double) (endTime - startTime)}));
            recordRanges.start();
        }
    }

    @Override
    public final void reportProgress(long startTime, long endTime, @NotNull String bundleName, boolean successful) {
        double availableStorageBytes;
        if(successful) {
            availableStorageBytes = 0.0d;
        } else {
            // Install failures carry no error code, so a failure is -10 on empty storage and -200
            // otherwise.
            availableStorageBytes = StorageUtil.getAvailableStorageBytes() == 0 ? -10.0d : -200.0d;
        }

        Logger2 logger = PixelDensity.logger;
        StringBuilder builder = new StringBuilder();
        builder.append("Plugin install: ");
        builder.append(bundleName);
        builder.append(" successful=");
        builder.append(successful);
        builder.append(" errorCode=");
        builder.append(availableStorageBytes);
        builder.append(" from ");
        builder.append(startTime);
        builder.append(" to ");
        builder.append(endTime);
        logger.info(builder.toString());
        LuBanMgr.getCustomTracker();
        CustomMetricRecorder newEvent = CustomApiProvider.getApi().newEvent(9003);
        if (newEvent != null) {
            CustomDataBuffer recordText = newEvent.recordText(bundleName);
            if (recordText != null) {
                // This uses the same layout as reportEvent, with flag 1 and version fixed at 0.
                recordText.recordSamples(CollectionsKt.listOf(new Double[]{1.0d, availableStorageBytes, 0.0d, (double) startTime, (double) endTime, (double) (endTime - startTime)}));
                recordText.start();
            }
        }
    }
}
