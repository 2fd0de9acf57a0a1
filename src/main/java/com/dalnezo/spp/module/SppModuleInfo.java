package com.dalnezo.spp.module;

import android.util.Log;

import com.ixbevo.basesdk.model.PageEvent;
import com.ixbevo.basesdk.model.ReportEvent;
import com.ixbevo.basesdk.module.EventListener2;

import org.jetbrains.annotations.NotNull;

/**
 * Event sink handed to the SDK as its EventListener2. This module has no tracker behind it, so
 * report and page events are written to the Android log.
 */
public final class SppModuleInfo implements EventListener2 {

    private static final String TAG = "SppModuleInfo";

    @Override
    public final void onEvent(@NotNull ReportEvent event) {
        Log.d(TAG, "report event: " + event);
    }

    @Override
    public final void onPageEvent(PageEvent pageEvent) {
        // A null page event is logged as "null".
        if (pageEvent == null) {
            Log.d(TAG, "page event: null");
            return;
        }
        Log.d(TAG, "page event: " + pageEvent.getPageType() + "/" + pageEvent.getPageId() + " " + pageEvent.getOperation());
    }
}
