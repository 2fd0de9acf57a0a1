package com.dalveren.app.dynamic.activity.viewmodel;

import android.content.Context;

import com.google.gson.JsonElement;

import com.dalveren.app.dynamic.template.TemplateMetrics;
import com.dalveren.nfc.hce.HceUtils;
import com.ixbevo.dynamic.DynamicEngine;
import com.ixbevo.dynamic.data.JsonCache;
import com.ixbevo.dynamic.utils.GsonUtils2;

import org.jetbrains.annotations.NotNull;

public final class ScannerViewModel extends BaseDynamicViewModel {
    public boolean ttiReported;
    /**
     * -1 means unset. A TTI duration is reported only while this is positive.
     */
    public long scanStartTime = -1L;

    @Override
    public final void onPrepareScreen(@NotNull Context context) {
        DynamicEngine.putBoolean(this.pageId, "isSupportHCE", HceUtils.checkHceStatus(context).isSupport());
    }

    /**
     * Takes the flow's start from the page's props: the click time that DynamicNavigator.addClickTime
     * appends to the route ("__click_time__", in ms). Without it, or when it is not a number,
     * scanStartTime stays unset and no duration is reported.
     */
    public final void parseStartTs() {
        JsonElement clickTime = bundleProps == null ? null : bundleProps.get("__click_time__");
        if (clickTime == null || !clickTime.isJsonPrimitive()) {
            return;
        }
        try {
            this.scanStartTime = Long.parseLong(clickTime.getAsString());
        } catch (NumberFormatException e) {
            // left unset
        }
    }

    // Records when scanning started and reports the time to interactive once
    public final void onStartScanning() {
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is stored on every call, even after TTI was reported.
        JsonCache.Companion.getInstance(this.pageId).putValue("startScanningTs", GsonUtils2.GSON.toJsonTree(String.valueOf(currentTimeMillis)));
        long startTime = this.scanStartTime;
        // ttiReported limits the report to once. For example, scanStartTime 1000 with now at 1850
        // tracks 850.
        if (startTime > 0L && !this.ttiReported) {
            TemplateMetrics.reportDuration("n_native_scanner_flow_duration", "scan_qr_page_flow", currentTimeMillis - startTime, "tti");
            this.ttiReported = true;
        }
    }
}
