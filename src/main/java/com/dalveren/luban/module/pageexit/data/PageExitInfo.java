/*
 * Event record for a page exit, with page identity, timing marks, pause and timeout counts, and a
 * timeout flag. All of these fields are public and mutable. Its sampling config comes from the
 * shared CcmsApmConfig page-exit monitor.
 */
package com.dalveren.luban.module.pageexit.data;

import com.dalveren.luban.ccms.BaseSampleCcmsConfig;
import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.common.model.EventInfo;
import com.dalveren.luban.common.model.MonitorType;

import org.jetbrains.annotations.NotNull;

public final class PageExitInfo extends EventInfo {
    /**
     * Every instance holds the same value, because it is final and set here.
     */
    public final int eventType = 9102;
    @NotNull
    public String pageName = "";

    @NotNull
    public String pageUrl = "";
    public long startTime;
    public long loadStartTime;
    public long loadEndTime;
    public long endTime;
    public long duration;
    public long lastActiveTime;
    public int pauseCount;
    public int timeoutCount;
    public boolean isTimeout;


    // The argument is ignored; the event type is always 9102.
    public PageExitInfo (int eventType)
    {
        // Passes the PAGE_EXIT monitor type and the number 6 to EventInfo, with null for the other
        // three arguments.
        super(MonitorType.PAGE_EXIT, null, null, 6, null);
    }

    public PageExitInfo ()
    {
        this(0);
    }


    @NotNull
    public String toString() {
        // Prints only the event type and leaves out the page and timing fields.
        return "PageExitInfo(eventType=" + this.eventType + ')';
    }


    /**
     * Compares only eventType, which is always 9102, so any two PageExitInfo objects are equal.
     * The same holds for hashCode.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PageExitInfo)) {
            return false;
        } else {
            PageExitInfo info = (PageExitInfo)other;
            return this.eventType == info.eventType;
        }
    }

    @Override
    public BaseSampleCcmsConfig getExtraConfig() {
        // Read on each call from the shared config singleton, not stored in the event.
        return CcmsApmConfig.INSTANCE.getPageExitMonitor();
    }

    @Override
    public int hashCode() {
        return this.eventType;
    }
}
