/*
 * Supplies three static callbacks for the scan library: a log sink that forwards to Logger2, a
 * config provider that reads scanner feature flags from remote config, and a timing listener that
 * turns each HmsScanMetrics into Cybereye metrics. The timing listener reports through
 * CybereyeRecords with type sppCodeScannerView. When scanIndex is positive, it also stamps the
 * current time into the JsonCache of the open scanner page. Config values are fetched on every
 * call, so changes apply without rebuilding these objects.
 */
package com.dalveren.app.react.modules.app.qrcode;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dynamic.activity.DynamicScannerActivity;
import com.dalveren.app.dynamic.activity.viewmodel.BaseDynamicViewModel;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.dynamic.data.JsonCache;
import com.ixbevo.dynamic.utils.GsonUtils2;
import com.ixbevo.scan.protocol.CcmsDelegate;
import com.ixbevo.scan.protocol.HmsScanMetrics;
import com.ixbevo.scan.protocol.ScanLog;

import java.lang.ref.Reference;

import org.jetbrains.annotations.NotNull;

public final class QrScanCallbacks {
    @NotNull
    public static final ScanLog logger = new ScanLog() {
        @Override
        public final void log(@NotNull String tag, @NotNull String message) {
            Logger2.log(tag, message);
        }
    };

    @NotNull
    public static final CcmsDelegate configProvider = new CcmsDelegate() {
        @Override
        public final boolean enableGestureZoom() {
            return ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getBooleanConfig(
                    "spp_platform-android",
                    "enable_scan_gesture_zoom",
                    false);
        }

        @Override
        public final boolean enableLightVisible() {
            return ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getBooleanConfig(
                    "spp_platform-android",
                    "enable_scan_light_visible",
                    false);
        }

        @Override
        public final long getScanInterval() {
            // The int config is widened to long, and 300 applies when scan_interval is not
            // configured.
            return ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getIntConfig(
                    "spp_platform-android", "scan_interval", 300);
        }

        @Override
        public final boolean enableInvalidateIsPaused() {
            return ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getBooleanConfig(
                    "spp_platform-android", "enable_invalidate_is_paused", false);
        }

        @Override
        public final boolean enableOnAttachLifecycle() {
            return ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getBooleanConfig(
                    "spp_platform-android", "enable_on_attach_lifecycle", false);
        }

        @Override
        public final boolean enableForceOnPause() {
            return ShopeeApplication.getInstance().userComponent.getCcmsConfigManager().getBooleanConfig(
                    "spp_platform-android", "enable_force_on_pause", true);
        }
    };

    @NotNull
    public static final com.ixbevo.scan.protocol.ScanMonitor timingListener = new com.ixbevo.scan.protocol.ScanMonitor() {
        @Override
        public final void onMetricsReady(@NotNull HmsScanMetrics it) {
            Logger2.log("QRScan",
                    "time: " + (it.getFinishScanTime() - it.getOpenCameraTime()) + " openCameraTime: "
                            + it.getOpenCameraTime() + " scanIndex : " + it.getScanIndex() + " finishScanTime: "
                            + it.getFinishScanTime() + " pauseNum: " + it.getPauseNum() + " scanError: "
                            + it.getScanError());
            // A negative openCameraTime ends handling here, so nothing is reported, not even the
            // error record below.
            if (it.getOpenCameraTime() < 0L) {
                return;
            }
            long scanDuration = it.getFinishScanTime() - it.getOpenCameraTime();
            if (it.getScanIndex() > 0) {
                // A positive scanIndex reports both start and duration. Mask 2 only creates the
                // label map, so type and the bucket both stay as labels. durationRangeBucket is
                // evaluated separately for each record and rereads config each time.
                CyberEyeManager.reportMetric(
                        CybereyeRecords.buildFlowStartRecord(
                                it.getOpenCameraTime(),
                                "sppCodeScannerView",
                                CybereyeRecords.durationRangeBucket(scanDuration),
                                2));
                CyberEyeManager.reportMetric(
                        CybereyeRecords.buildFlowDurationRecord(
                                scanDuration,
                                "sppCodeScannerView",
                                CybereyeRecords.durationRangeBucket(scanDuration),
                                2));
                // The activity is held through a Reference that may be unset or cleared. Each link
                // down to the view model is null-checked, and the timestamp write is skipped if
                // any link is missing.
                Reference<?> reference = DynamicScannerActivity.instanceRef;
                if (reference != null) {
                    DynamicScannerActivity activity = (DynamicScannerActivity) reference.get();
                    if (activity != null) {
                        BaseDynamicViewModel viewModel = activity.getViewModel();
                        if (viewModel != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Stores the current epoch milliseconds as a JSON string, not a
                            // number, under qrStringTs in the cache keyed by the page id.
                            JsonCache.Companion.getInstance(viewModel.pageId)
                                    .putValue("qrStringTs",
                                            GsonUtils2.getGson().toJsonTree(String.valueOf(currentTimeMillis)));
                        }
                    }
                }
            } else if (it.getPauseNum() <= 1) {
                // Without a positive scanIndex, only a start record is sent, and only while
                // pauseNum is at most 1; larger pause counts send nothing here.
                CyberEyeManager.reportMetric(
                        CybereyeRecords.buildFlowStartRecord(
                                it.getOpenCameraTime(),
                                "sppCodeScannerView",
                                CybereyeRecords.durationRangeBucket(scanDuration),
                                2));
            }

            // Mask 10 sets bits 2 and 8, and buildFlowErrorRecord ignores bit 8, so type
            // sppCodeScannerView is kept on the error record.
            if (it.getScanError() != 0) {
                CyberEyeManager.reportMetric(
                        CybereyeRecords.buildFlowErrorRecord(
                                it.getScanError(),
                                "sppCodeScannerView",
                                10));
            }
        }
    };
}
