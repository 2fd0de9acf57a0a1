/*
 * Implements MonitorCallback by turning each ScanMetrics report into Cybereye metrics through
 * CybereyeRecords, while start, stop and reset do nothing. It follows the same start, duration and
 * error rules as the timing listener in QrScanCallbacks, but it checks more timestamps, sends no
 * type label and does not touch the scanner page cache.
 */
package com.dalveren.app.react.modules.app.qrcode;

import com.dalveren.multifunctionalcamera.react.monitor.MonitorCallback;
import com.dalveren.multifunctionalcamera.react.monitor.ScanMetrics;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;

import org.jetbrains.annotations.NotNull;

public final class ScanMonitor implements MonitorCallback {
    @Override
    public final void start() {
    }

    @Override
    public final void report(@NotNull ScanMetrics monitor) {
        Logger2.log("QRScan",
                "time: " + (monitor.getFinishScanTime() - monitor.getOpenCameraTime()) + " firstScanTime:"
                        + monitor.getFirstScanTime() + " openCameraTime: " + monitor.getOpenCameraTime()
                        + " startScanTime: " + monitor.getStartScanTime() + " scanIndex : " + monitor.getScanIndex()
                        + " finishScanTime: " + monitor.getFinishScanTime() + " pauseNum: " + monitor.getPauseNum());

        // If any of these three timestamps is negative, the whole report is dropped, including the
        // error record.
        if (monitor.getFirstScanTime() < 0L || monitor.getStartScanTime() < 0L || monitor.getOpenCameraTime() < 0L) {
            return;
        }
        // Duration runs from camera open to scan finish. firstScanTime and startScanTime are only
        // logged and checked, and no metric uses them.
        long scanDuration = monitor.getFinishScanTime() - monitor.getOpenCameraTime();
        if (monitor.getScanIndex() > 0) {
            // Mask 6 creates the label map and clears type, so only the flow and duration_type
            // labels are set; the null type argument would be skipped anyway.
            CyberEyeManager.reportMetric(
                    CybereyeRecords.buildFlowStartRecord(
                            monitor.getOpenCameraTime(),
                            null,
                            CybereyeRecords.durationRangeBucket(scanDuration),
                            6));
            CyberEyeManager.reportMetric(
                    CybereyeRecords.buildFlowDurationRecord(
                            scanDuration,
                            null,
                            CybereyeRecords.durationRangeBucket(scanDuration),
                            6));
        } else if (monitor.getPauseNum() <= 1) {
            // Without a positive scanIndex, a start record is sent only while pauseNum is at most
            // 1.
            CyberEyeManager.reportMetric(
                    CybereyeRecords.buildFlowStartRecord(
                            monitor.getOpenCameraTime(),
                            null,
                            CybereyeRecords.durationRangeBucket(scanDuration),
                            6));
        }

        if (monitor.getScanError() != 0) {
            // Mask 14 adds bit 8, which the error builder ignores, so this record carries only the
            // flow and code labels.
            CyberEyeManager.reportMetric(
                    CybereyeRecords.buildFlowErrorRecord(
                            monitor.getScanError(),
                            null,
                            14));
        }
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void reset() {
    }
}
