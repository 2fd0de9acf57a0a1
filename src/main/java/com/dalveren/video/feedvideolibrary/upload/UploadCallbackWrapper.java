/*
 * Sits between the pre-upload network callback and the caller's callback: it records timing, codes
 * and signature details in the shared report, then decides whether a failure is passed on or
 * retried. The retry counter lives on the UploadVideoSDKManager, so every wrapper built for the
 * same manager shares it. UploadNetworkWorker calls onPublishRetry before onPublishFailed, so the
 * counter has already been raised when onPublishFailed checks it.
 */
package com.dalveren.video.feedvideolibrary.upload;

import android.text.TextUtils;
import android.util.Log;

import androidx.camera.core.impl.utils.b_2;

import app.text.MessageFormatter;

import com.dalveren.app.apm.anr.AnrDeferredTask;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;
import com.dalveren.video.feedvideolibrary.report.ReportParams;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;

import java.util.concurrent.ConcurrentHashMap;

public final class UploadCallbackWrapper implements UploadVideoSDKManager.UploadCallback2 {
    public final UploadVideoSDKManager.UploadCallback2 callback;
    public final String coverPath;
    public final String mediaPath;
    public final UploadVideoSDKManager manager;
    public final ReportParams report;
    public final String signature;
    public final long startTime;

    public UploadCallbackWrapper(UploadVideoSDKManager manager, String signature, String mediaPath, String coverPath, UploadVideoSDKManager.UploadCallback2 callback, ReportParams report, long startTime) {
        this.manager = manager;
        this.signature = signature;
        this.mediaPath = mediaPath;
        this.coverPath = coverPath;
        this.callback = callback;
        this.report = report;
        this.startTime = startTime;
    }

    @Override
    public final void onPublishFailed(PublishApi.PublishResult result) {
        // Reporting sits inside a catch of any Throwable, so a missing signature or an empty
        // service list cannot stop the result from reaching the callback below.
        try {
            ((ConcurrentHashMap) this.report.flagValues).put(0, Boolean.valueOf(false));
            long elapsed = System.currentTimeMillis() - this.startTime;
            this.report.putLong(10, elapsed);
            this.report.putInt(27, result.sdkCode);
            if (result.retCode == 0) {
                long serviceCount = (long) result.signatureInfo.getServices().size();
                this.report.putLong(12, serviceCount);
                // Falls back to the smid when the signature carries no vid.
                String vId = !TextUtils.isEmpty(result.signatureInfo.getVid()) ? result.signatureInfo.getVid() : result.signatureInfo.getSmid();
                this.report.putString(10, vId);
                this.report.putString(9, result.signatureInfo.getServices().get(0).getServiceid());
            } else {
                this.report.putLong(12, 0L);
                this.report.putString(10, null);
                this.report.putString(9, "");
            }
            this.manager.uploadReport.reportSecondary();
        } catch (Throwable t) {
            String format = MessageFormatter.concat("getPreUpload, throwable:\n", Log.getStackTraceString(t));
            b_2.y("UploadVideoSDKManager", format);
        }
        UploadVideoSDKManager.UploadCallback2 callback = this.callback;
        if (callback != null) {
            // Failed results are only passed on once the retries are used up
            if (result.retCode != 0) {
                UploadVideoSDKManager uploadVideoSDKManager = this.manager;
                // With the counter starting at 0, the first two failures leave it at 1 and 2 and
                // are dropped here. The third failure raises it to 3 and is forwarded.
                if (uploadVideoSDKManager.retryCount <= 2) {
                    return;
                }
            }
            callback.onPublishFailed(result);
        }
    }

    @Override
    public final void onPublishRetry(UploadSignatureInfo info, int error) {
        UploadVideoSDKManager uploadVideoSDKManager = this.manager;
        int retryCount = ++uploadVideoSDKManager.retryCount;
        // A success (error 0) or a count past 2 goes to the caller. Otherwise the same signature,
        // media path, cover path and callback are handed to an AnrDeferredTask on the SDK
        // executor, and the caller hears nothing yet.
        if (error == 0 || retryCount > 2) {
            UploadVideoSDKManager.UploadCallback2 callback = this.callback;
            if (callback != null) {
                callback.onPublishRetry(info, error);
                return;
            }
            return;
        }
        SdkUtils.getExecutorService().submit(new AnrDeferredTask(this.manager, this.coverPath, this.callback, this.signature, this.mediaPath, 2));
    }
}
