package com.dalveren.video.feedvideolibrary.report.creator;

import com.dalveren.video.feedvideolibrary.report.ReportParams;

/**
 * The upload result event, sent once the upload ends (VideoUploadSdk.reportUploadResult).
 */
public final class UploadResultEventCreator extends BaseEventCreator {
    public static final int EVENT_ID = 3;

    public UploadResultEventCreator(ReportParams params) {
        super(params);
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }
}
