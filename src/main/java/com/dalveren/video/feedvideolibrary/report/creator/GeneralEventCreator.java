package com.dalveren.video.feedvideolibrary.report.creator;

import com.dalveren.video.feedvideolibrary.report.ReportParams;

/**
 * The primary report event, sent while the upload runs (ReportManager.reportPrimary).
 */
public final class GeneralEventCreator extends BaseEventCreator {
    public static final int EVENT_ID = 1;

    public GeneralEventCreator(ReportParams params) {
        super(params);
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }
}
