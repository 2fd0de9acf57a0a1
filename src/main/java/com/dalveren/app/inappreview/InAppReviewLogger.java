/*
 * Records one in-app review outcome as custom metric event 9051 with five text fields in a fixed
 * order: source, review type value, result value, result message, and the flag as "1" or "0". A
 * null source is recorded as "unknown". If the recorder or its buffer comes back null, nothing is
 * recorded.
 */
package com.dalveren.app.inappreview;

import com.dalveren.addon.inappreview.proto.InAppReviewResult;
import com.dalveren.addon.inappreview.proto.InAppReviewType;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;

import org.jetbrains.annotations.NotNull;

public final class InAppReviewLogger {
    public static void logResult(String str, @NotNull InAppReviewType inAppReviewType, @NotNull InAppReviewResult inAppReviewResult, boolean z) {
        CustomMetricRecorder newEvent = CustomApiProvider.getApi().newEvent(9051);
        if (newEvent != null) {
            CustomDataBuffer recordText = newEvent.recordText(str == null ? "unknown" : str);
            if (recordText != null) {
                recordText.recordText(String.valueOf(inAppReviewType.getValue()));
                recordText.recordText(String.valueOf(inAppReviewResult.getValue()));
                recordText.recordText(inAppReviewResult.getMessage());
                recordText.recordText(z ? "1" : "0");
                // All fields are appended before start(), and the order of the appends is the
                // positional layout of the event.
                recordText.start();
            }
        }
    }
}
