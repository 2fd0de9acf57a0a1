/*
 * Reports whether SSZTracker loads by name. Any Throwable, linkage errors included, is logged with
 * its cause and yields false, which makes MmsSDKInitializer.init skip tracking setup.
 */
package com.dalveren.sz.mmsregistry.utils;

public final class ReportUtils {

    public static boolean isTrackingKitAvailable() {
        boolean avaliable = false;
        try {
            Class.forName("com.dalveren.sz.ssztracking.SSZTracker");
            avaliable = true;
        } catch (Throwable throwable) {
            SdkUtils.getLogModule().log(6, "MmsReportUtil", "Find sztrackingkit SDK failed!", throwable);
        }
        return avaliable;
    }
}
