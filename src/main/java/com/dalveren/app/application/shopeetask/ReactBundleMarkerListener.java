/*
 * Turns React Native bridge markers into startup and run-flow reports, adding a _73 suffix to each
 * bundle or step name. JS bundle start and end markers with a non-empty tag report run start, run
 * end and run duration, keyed by the tag after HeavyObjectTask.stripBundleSuffix. The
 * /base73.bundle tag also logs and reports base-bundle steps, and its end also reports setup
 * duration. Three React context markers report their enum name as a step, and all other markers
 * are ignored.
 */
package com.dalveren.app.application.shopeetask;

import android.text.TextUtils;

import com.facebook.shopee.react.bridge.ReactMarker;
import com.facebook.shopee.react.bridge.ReactMarkerConstants;
import com.dalveren.app.cws.e2e.E2eReporter;
import com.dalveren.app.e2ereporting.QrScanReporter;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import text.LogHelper;

public final class ReactBundleMarkerListener implements ReactMarker.MarkerListener {
    @Override
    public final void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
        // Empty or null tags are skipped for bundle start and end, because the report keys are
        // built from the tag.
        if (name == ReactMarkerConstants.RUN_JS_BUNDLE_START && !TextUtils.isEmpty(tag)) {
            // The match ignores case, so /Base73.bundle also counts as the base bundle.
            if (tag.equalsIgnoreCase("/base73.bundle")) {
                LogHelper.log("QRCodeScanRecorder", "onBase73BundleLoadStart");
                E2eReporter.reportStartupStep("RN73BaseBundle-start");
            }
            RnFlowReporter.reportRunStart(HeavyObjectTask.stripBundleSuffix(tag) + "_73");
        } else if (name == ReactMarkerConstants.RUN_JS_BUNDLE_END && !TextUtils.isEmpty(tag)) {
            if (tag.equalsIgnoreCase("/base73.bundle")) {
                LogHelper.log("QRCodeScanRecorder", "onBase73BundleLoadEnd");
                E2eReporter.reportStartupStep("RN73BaseBundle-end");
                // Setup duration is reported only when the base bundle ends, before the generic
                // run-end reports for that same bundle.
                RnFlowReporter.reportSetupDuration(true);
            }
            RnFlowReporter.reportRunEnd(HeavyObjectTask.stripBundleSuffix(tag) + "_73");
            RnFlowReporter.reportRunBundleDuration(HeavyObjectTask.stripBundleSuffix(tag) + "_73");
        } else if (name == ReactMarkerConstants.CREATE_REACT_CONTEXT_START ||
                name == ReactMarkerConstants.CREATE_REACT_CONTEXT_END ||
                name == ReactMarkerConstants.REACT_CONTEXT_THREAD_START) {
            // The step name is the enum constant name plus the suffix, for example
            // CREATE_REACT_CONTEXT_START_73.
            E2eReporter.reportStartupStep(name.name() + "_73");
        }
    }
}
