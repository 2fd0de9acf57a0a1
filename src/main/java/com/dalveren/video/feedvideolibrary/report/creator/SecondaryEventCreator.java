package com.dalveren.video.feedvideolibrary.report.creator;

import com.dalveren.video.feedvideolibrary.report.ReportParams;

/**
 * The secondary report event (ReportManager.reportSecondary).
 */
public final class SecondaryEventCreator extends BaseEventCreator {
    public static final int EVENT_ID = 2;

    public SecondaryEventCreator(ReportParams params) {
        super(params);
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }
}
