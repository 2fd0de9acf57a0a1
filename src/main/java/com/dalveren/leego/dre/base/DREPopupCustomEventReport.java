package com.dalveren.leego.dre.base;

import com.dalveren.leego.adapter.DREAdapter;
import com.dalveren.leego.adapter.tracker.CustomReportData;
import com.dalveren.leego.adapter.tracker.ITrackerAdapter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;

/**
 * Timing events of the home page popup (a DRE page): how long its script took to load, and when
 * its first image finished loading (measured from the start of the script load), each reported
 * once per process as a custom event of the host's tracker.
 */
public final class DREPopupCustomEventReport {

    public static final String EVENT_LOAD_JS = "dre_popup_load_js";
    public static final String EVENT_IMAGE_LOAD = "dre_popup_image_load";

    /**
     * Whether the popup timing events are reported (the lifecycle toggle of the same name).
     */
    public static boolean toggleValue = DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_popup_custom_event_report", false);

    public static boolean loadJSTimeReported;

    public static boolean popUpImageLoadedReported;

    private static long beginLoadJSTime;

    private DREPopupCustomEventReport() {
    }

    public static void customEventReportOfBeginLoadJS(long timeMillis) {
        beginLoadJSTime = timeMillis;
    }

    /**
     * Reports the script load time (ms) as value0.
     */
    public static void customEventReportOfEndLoadJS(long timeMillis) {
        CustomReportData data = new CustomReportData(EVENT_LOAD_JS);
        data.setValue0(beginLoadJSTime > 0 ? timeMillis - beginLoadJSTime : 0);
        report(data);
    }

    /**
     * Reports the image (dimension1), the time (ms) from the start of the script load as value0 and
     * the load result as value1.
     */
    public static void customEventReportOfImageLoad(long timeMillis, String src, int loadResult) {
        CustomReportData data = new CustomReportData(EVENT_IMAGE_LOAD);
        data.setDimension1(src);
        data.setValue0(beginLoadJSTime > 0 ? timeMillis - beginLoadJSTime : 0);
        data.setValue1(loadResult);
        report(data);
    }

    private static void report(CustomReportData data) {
        ITrackerAdapter adapter = DREAdapter.INSTANCE.getTrackerAdapter();
        if (adapter != null) {
            adapter.reportCustomData(data);
        }
    }
}
