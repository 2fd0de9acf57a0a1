/*
 * Front end over one UploadVideoSDKManager, created in the constructor. startOnlyUpload wraps the
 * caller's listener in an UploadCallbackForwarder, loads the upload parameters and starts the
 * upload. reportUploadResult fills numbered fields of the manager's upload report from the publish
 * result, the signature info and the current SDK index, then builds an event and sends it through
 * SSZTracker.
 */
package com.dalveren.video.feedvideolibrary;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.dalveren.livetechtrackreport.LiveTechTracker;
import com.dalveren.sz.picuploadsdk.utils.MmsLog;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.video.feedvideolibrary.report.ReportManager;
import com.dalveren.video.feedvideolibrary.report.creator.UploadResultEventCreator;
import com.dalveren.video.feedvideolibrary.upload.PublishApi;
import com.dalveren.video.feedvideolibrary.upload.UploadTask;
import com.dalveren.video.feedvideolibrary.upload.UploadVideoSDKManager;
import com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;

import java.util.List;

public final class VideoUploadSdk {
    public UploadVideoSDKManager uploadManager = null;

    public VideoUploadSdk(ContextWrapper contextWrapper){
        uploadManager = new UploadVideoSDKManager(contextWrapper);
    }

    // Fills the upload result fields of the report and sends the result event.
    public final void reportUploadResult(int resultCode, PublishApi.PublishResult result) {
        UploadVideoSDKManager manager = this.uploadManager;
        manager.initReport(manager.bizType);
        // Key 16 gets the video id: the result's vid when non-empty, else its mid as text; with no
        // result, the manager's signature info supplies vid or mid, and key 26 records which (1
        // for vid, 2 for mid).
        if (result != null) {
            if (!TextUtils.isEmpty(result.vid)) {
                manager.uploadReport.params.putString(16, result.vid);
            } else {
                manager.uploadReport.params.putString(16, result.mid + "");
            }
        } else {
            UploadSignatureInfo signatureInfo = manager.signatureInfo;
            if (signatureInfo != null) {
                if (!TextUtils.isEmpty(signatureInfo.getVid())) {
                    manager.uploadReport.params.putString(16, manager.signatureInfo.getVid());
                    manager.uploadReport.params.putInt(26, 1);
                } else {
                    manager.uploadReport.params.putString(16, "" + manager.signatureInfo.getMid());
                    manager.uploadReport.params.putInt(26, 2);
                }
            }
        }
        manager.uploadReport.params.putInt(23, resultCode);
        UploadTask uploadTask = manager.uploadSdk;
        // Key 17 names the service: with a signature bean on the upload task, the signature list
        // entry at sdkIndex wins when the index is in range, else the task's own bean; key 26 is
        // rewritten here to 1 or 2, replacing the value set above. Example: with two services,
        // sdkIndex 1 uses entry 1 and sdkIndex 2 falls back to the task's bean.
        if (uploadTask != null && uploadTask.getSignatureBean() != null) {
            List<SignatureBean> services = manager.signatureList;
            if (services != null && manager.sdkIndex < services.size()) {
                manager.uploadReport.params.putInt(26, 1);
                manager.uploadReport.params.putString(17, manager.signatureList.get(manager.sdkIndex).getServiceid());
            } else {
                manager.uploadReport.params.putInt(26, 2);
                manager.uploadReport.params.putString(17, manager.uploadSdk.getSignatureBean().getServiceid());
            }
        } else {
            // Without an upload task or its bean the service is recorded as the literal "nosdk",
            // and key 26 keeps any earlier value.
            manager.uploadReport.params.putString(17, "nosdk");
        }
        // Key 24 records the SDK index; keys 22 and 21 are set to zero on every call.
        manager.uploadReport.params.putInt(24, manager.sdkIndex);
        manager.uploadReport.params.putLong(22, 0L);
        manager.uploadReport.params.putInt(21, 0);
        ReportManager reporter = manager.uploadReport;
        // Any exception while building or sending the event is swallowed, so reporting never fails
        // the caller.
        try {
            // The creator is built once from reporter.params and reused by later calls; the
            // network info is refreshed before each event is built.
            if (reporter.creator == null) {
                reporter.creator = new UploadResultEventCreator(reporter.params);
            }
            reporter.updateNetworkInfo();
            Event event = reporter.creator.buildEvent();
            LiveTechTracker.getInstance(reporter.context);
            SSZTracker.reportEvent(event);
        } catch (Exception ignore) {
        }
    }

    /**
     * The listener is wrapped and set as the manager's callback before the upload starts; the
     * source path is passed as an empty string.
     */
    public final void startOnlyUpload(int bizType, String videoPath, String coverPath, UploadSignatureInfo signatureInfo, UploadListener listener) {
        MmsLog.logDebug("SZUploadVideo", "startOnlyUpload, biz:" + bizType);

        uploadManager.setSdkCallback(new UploadCallbackForwarder(listener));
        startOnlyUpload(bizType, videoPath, "", coverPath, signatureInfo);
    }

    /**
     * Parameters are loaded first, then setIsForRN runs, then the upload starts, all on the same
     * manager.
     */
    private void startOnlyUpload(int bizType, String videoPath, String sourcePath, String coverPath, UploadSignatureInfo signatureInfo) {
        uploadManager.initUploadParams(bizType, videoPath, sourcePath, coverPath, signatureInfo);
        uploadManager.setIsForRN();
        uploadManager.startOnlyUpload();
    }

    /**
     * Through UploadCallbackForwarder, onSuccess is called only for results with retCode 0; other
     * codes arrive through onError.
     */
    public interface UploadListener {

        void onSuccess(PublishApi.PublishResult result);

        void onError(int error);

        void onPublicProgress(long current, long total);
    }
}
