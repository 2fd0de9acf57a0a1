/*
 * Turns React Native bridge markers into startup and flow reports: bundle run start and end
 * markers with a non-empty name feed RnFlowReporter, and three context markers are reported as
 * startup steps under their enum names. The base bundle also moves QrScanReporter.rnStatus to
 * LOADING at start and FINISHED at end.
 */
package com.dalveren.app.application.shopeetask;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.dalveren.app.cws.e2e.E2eReporter;
import com.dalveren.app.e2ereporting.QrScanReporter;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.app.e2ereporting.RnSdkStatus;
import text.LogHelper;

public final class RnBundleMarkerListener implements ReactMarker.MarkerListener {
    @Override
    public final void logMarker(ReactMarkerConstants reactMarkerConstants, String str, int i) {
        if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_START && !TextUtils.isEmpty(str)) {
            // The base bundle match ignores case, so /BASE.bundle counts as well.
            if (str.equalsIgnoreCase("/base.bundle")) {
                RnSdkStatus status = QrScanReporter.rnStatus;
                LogHelper.log("QRCodeScanRecorder", "onBaseBundleLoadStart");
                E2eReporter.reportStartupStep("RNBaseBundle-start");
                QrScanReporter.rnStatus = RnSdkStatus.LOADING;
            }
            // Every named bundle, base included, is reported under its name passed through
            // HeavyObjectTask.stripBundleSuffix, so start and end use the same key.
            RnFlowReporter.reportRunStart(HeavyObjectTask.stripBundleSuffix(str));
        } else if (reactMarkerConstants == ReactMarkerConstants.RUN_JS_BUNDLE_END && !TextUtils.isEmpty(str)) {
            if (str.equalsIgnoreCase("/base.bundle")) {
                RnSdkStatus status = QrScanReporter.rnStatus;
                LogHelper.log("QRCodeScanRecorder", "onBaseBundleLoadEnd");
                E2eReporter.reportStartupStep("RNBaseBundle-end");
                QrScanReporter.rnStatus = RnSdkStatus.FINISHED;
                // Setup duration is reported only when the base bundle ends, before that bundle's
                // run end is reported.
                RnFlowReporter.reportSetupDuration(false);
            }
            RnFlowReporter.reportRunEnd(HeavyObjectTask.stripBundleSuffix(str));
            RnFlowReporter.reportRunBundleDuration(HeavyObjectTask.stripBundleSuffix(str));
        } else if (reactMarkerConstants == ReactMarkerConstants.CREATE_REACT_CONTEXT_START || reactMarkerConstants == ReactMarkerConstants.CREATE_REACT_CONTEXT_END || reactMarkerConstants == ReactMarkerConstants.REACT_CONTEXT_THREAD_START) {
            E2eReporter.reportStartupStep(reactMarkerConstants.name());
        }
    }
}
