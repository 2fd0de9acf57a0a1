package com.dalveren.app.util.datapoint.base.common;

/**
 * When and why a data point is collected: timeNow in Unix seconds, triggerSource the SyncTrigger
 * label.
 */
public final class ContentInfo {
    private final int timeNow;
    private final String triggerSource;

    public ContentInfo(int timeNow, String triggerSource) {
        this.timeNow = timeNow;
        this.triggerSource = triggerSource;
    }

    public final int getTimeNow() {
        return timeNow;
    }

    public final String getTriggerSource() {
        return triggerSource;
    }
}
