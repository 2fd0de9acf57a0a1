package com.dalveren.dalnezo.livenesscheck.tracking;

import com.dalveren.dalnezo.common.util.TrackUtil;
import com.ixbevo.basesdk.model.PageEvent;

/** Page events of the liveness check. */
public final class LivenessCheckTracker {
    /** The user leaves the page of the given page type. */
    public static void trackLeave(String pageType) {
        PageEvent.PageEventBuilder builder = new PageEvent.PageEventBuilder();
        builder.setOperation("leave");
        builder.setPageType(pageType);
        TrackUtil.track(new PageEvent(builder));
    }
}
