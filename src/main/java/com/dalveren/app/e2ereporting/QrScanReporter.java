package com.dalveren.app.e2ereporting;

import android.net.Uri;

import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import text.LogHelper;

public final class QrScanReporter {

    public static long qrScanStartTime = 0;
    public static boolean isRecording = false;
    public static boolean isEnabled = false;

    /**
     * Set once the duration from the application's start to a scan tab click has been reported,
     * so it is reported at most once per process.
     */
    public static boolean appCreateRecorded = false;

    /**
     * Set once the duration from the home page's LCP to a scan tab click has been reported.
     */
    public static boolean homeLcpRecorded = false;

    /**
     * elapsedRealtime of the home page's LCP; 0 until it is known.
     */
    public static long homeLcpTimestamp = 0;

    @NotNull
    public static RnSdkStatus rnStatus = RnSdkStatus.UNKNOWN;


    /**
     * Null or empty input comes back unchanged, as does a string that t.w matches on
     * "redirect_ts". This keeps the timestamp from being added twice.
     */
    public static final String appendRedirectTs(String str) {
        if (str == null || str.length() == 0) {
            return str;
        } else if (StringsKt.contains(str, "redirect_ts", false)) {
            return str;
        }
        String ts = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = MapsKt.mapOf(new Pair<>("redirect_ts", ts));
        String url;
        try {
            Uri.Builder builder = Uri.parse(str).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
            LogHelper.logDebug("QRCodeScanRecorder", "appendUrlParams, url:" + str + ", ret:" + url);
        } catch (Throwable th) {
            LogHelper.logErrorWithCause("QRCodeScanRecorder", "appendUrlParams, error", th);
            url = str;
        }
        return url;
    }

    /**
     * The name is set before the callback runs, so function2 gets the metric and its labels to
     * fill in and can still overwrite the name.
     */
    public static void reportQrScanFlow(Function2 function2) {
        Metric metric = new Metric();
        metric.setName("n_scan_qr_code_flow_duration");
        function2.invoke(metric, metric.getLabels());
        CyberEyeManager.reportMetric(metric);
    }
}
