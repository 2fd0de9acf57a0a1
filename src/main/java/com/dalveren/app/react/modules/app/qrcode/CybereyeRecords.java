/*
 * Builds Cybereye Metric records for the QR scan flow and picks a duration bucket label for them.
 * Each builder applies its defaults mask as the comment below describes, then fills the fixed
 * label flow=scan_qr_flow plus whichever optional labels are still non-null. durationRangeBucket
 * reads its thresholds from remote config on every call, so a caller that passes its result as
 * durationType gets a bucket that matches the config at that moment.
 */
package com.dalveren.app.react.modules.app.qrcode;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.CcmsConfigManager$getMapIntConfig$intType$1;
import com.dalveren.app.web.WebRegister;
import com.dalveren.ccms.util.CcmsLog;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

// defaults: bit 2 creates the label map, bit 4 drops type, bit 8 drops durationType
public final class CybereyeRecords {
    /**
     * The duration passed in becomes the metric value under n_scan_qr_code_flow_duration; callers
     * in this package pass the durationRangeBucket of the same duration as durationType.
     */
    public static Metric buildFlowDurationRecord(long duration, String type, String durationType, int defaults) {
        LabelMap labels;
        if ((defaults & 2) != 0) {
            labels = new LabelMap();
        } else {
            labels = null;
        }
        if ((defaults & 4) != 0) {
            type = null;
        }
        if ((defaults & 8) != 0) {
            durationType = null;
        }
        labels.put("flow", "scan_qr_flow");
        labels.put("duration_type", durationType);
        if (type != null) {
            labels.put("type", type);
        }
        if (durationType != null) {
            labels.put("duration_type", durationType);
        }

        Long value = duration;
        return new Metric("n_scan_qr_code_flow_duration", labels, value);
    }

    /**
     * Unlike the duration record, the value is a fixed 0, and startTimestamp is handed to Metric
     * as a separate fourth argument.
     */
    public static Metric buildFlowStartRecord(long startTimestamp, String type, String durationType, int defaults) {
        LabelMap labels;
        if ((defaults & 2) != 0) {
            labels = new LabelMap();
        } else {
            labels = null;
        }
        if ((defaults & 4) != 0) {
            type = null;
        }
        if ((defaults & 8) != 0) {
            durationType = null;
        }
        labels.put("flow", "scan_qr_flow");
        if (type != null) {
            labels.put("type", type);
        }
        if (durationType != null) {
            labels.put("duration_type", durationType);
        }
        Long value = 0L;
        return new Metric("n_base_flow_start_total", labels, value, startTimestamp);
    }

    /**
     * Only bits 2 and 4 of defaults are read here, because there is no durationType, so bit 8 has
     * no effect: a mask of 10 keeps type and a mask of 14 clears it.
     */
    public static Metric buildFlowErrorRecord(int code, String type, int defaults) {
        LabelMap labels;
        if ((defaults & 2) != 0) {
            labels = new LabelMap();
        } else {
            labels = null;
        }
        if ((defaults & 4) != 0) {
            type = null;
        }
        labels.put("flow", "scan_qr_flow");
        // The numeric error code is stored as its decimal string, so code 3 gives the label
        // code=3.
        labels.put("code", String.valueOf(code));
        if (type != null) {
            labels.put("type", type);
        }
        Long value = 0L;
        return new Metric("n_base_flow_error_total", labels, value);
    }

    @NotNull
    public static String durationRangeBucket(long duration) {
        // Starts as a map holding the built-in thresholds 1000 and 20000, so if JSON parsing
        // throws, the lookups below still find these values.
        Map<String, Integer> range = new LinkedHashMap<>();
        int minValue = 1000;
        range.put("min_value", 1000);
        int maxValue = 20000;
        range.put("max_value", 20000);
        CcmsConfigManager manager = ShopeeApplication.getInstance().userComponent.getCcmsConfigManager();
        Type type = new CcmsConfigManager$getMapIntConfig$intType$1().getType();
        // The config string is parsed as a map from string to integer, and only the min_value and
        // max_value keys are read from it.
        String json = manager.getStringConfig("spp_platform-android", "scan_metrics_duration_range", "");
        try {
            range = (Map<String, Integer>) WebRegister.GSON.fromJson(json, type);
        } catch (Exception e) {
            CcmsLog.error("CcmsConfigManager", Arrays.toString(e.getStackTrace()));
        }
        // Parsing can yield null, and each threshold falls back on its own, so a config holding
        // only max_value still keeps min 1000.
        if (range != null) {
            Integer configured = range.get("min_value");
            if (configured != null) {
                minValue = configured;
            }
        }
        if (range != null) {
            Integer configured = range.get("max_value");
            if (configured != null) {
                maxValue = configured;
            }
        }

        // The lower bound is exclusive and the upper bound inclusive. With the built-in
        // thresholds, 999 is short, 1000 and 20000 are normal, and 20001 is long.
        if (duration < minValue) {
            return "short_duration";
        } else if (duration <= maxValue) {
            return "normal_duration";
        } else {
            return "long_duration";
        }
    }
}
