/*
 * Runnable that carries four untyped arguments plus a kind code, and casts them by kind when run.
 * Kind 0 passes a video error to DREHighLightVideoModule.dispatchError. Any other kind processes
 * the result of a file-upload report: it either posts the upload of the next file or ends the
 * whole task with an error. The constructor takes the four objects first and kind last, and
 * callers must supply the types the chosen branch casts to, or run throws ClassCastException.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.VideoInfo;
import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.UploadResult;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient;
import com.dalveren.mms.mmsgenericuploader.uploader.GenericUploader;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingCallbackAdapter;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadFileTask;
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil;
import app.text.SpanTextFormatter;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 selects the video-error branch; every other value selects the upload-report branch.
     */
    public final int kind;
    public final Object payload;
    public final Object detail;
    public final Object owner;
    public final Object view;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoInfo videoInfo = (VideoInfo) this.payload;
                // For this branch, payload is the VideoInfo, detail the module, owner the
                // VafContext and view the DREViewBase.
                DREHighLightVideoModule.dispatchError((DREHighLightVideoModule) this.detail, videoInfo, (VafContext) this.owner, (DREViewBase) this.view);
                return;
            default:
                SignalingCallbackAdapter adapter = (SignalingCallbackAdapter) this.payload;
                ReportUploadClient.ReportUploadResult reportResult = (ReportUploadClient.ReportUploadResult) this.detail;
                InnerFileUploadResult fileResult = (InnerFileUploadResult) this.owner;
                FileUploadInfo fileInfo = (FileUploadInfo) this.view;
                GenericUploader dispatcher = adapter.dispatcher;
                String errMsg = reportResult.errMsg;
                // The report's SDK code and message are copied to both the per-file result and the
                // overall task before the outcome is checked, so the message is there on either
                // path.
                fileResult.sdkCode = reportResult.sdkCode;
                fileResult.errMsg = errMsg;
                dispatcher.uploadTask.errMsg = errMsg;
                // Both report events go out on every path, before the success check.
                UploadReportUtil.reportReportUploadEvent(dispatcher.uploadIndex, false, reportResult);
                UploadReportUtil.reportMMSGenericUploadNotifyEvent(dispatcher.uploadIndex, false, fileInfo.uploadToken, fileInfo.lastUpdateTime, reportResult);
                // Success needs both sdkCode and errCode to be 0; any non-zero value takes the
                // failure branch.
                if (reportResult.sdkCode == 0 && reportResult.errCode == 0) {
                    dispatcher.uploadResults.add(fileResult);
                    UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "reportUploadResult", androidx.camera.core.i.e(new StringBuilder("fileIndex:"), fileResult.fileIndex, ", report upload success and try to upload next file!"), SpanTextFormatter.currentThreadName(dispatcher.logger));
                    UploadResult uploadResult = dispatcher.uploadTask;
                    // A retCode of 31005 already on the task is kept; any other value is reset to
                    // 0 after a successful report.
                    if (uploadResult.retCode != 31005) {
                        uploadResult.retCode = 0;
                    }

                    int fileIndex = fileResult.fileIndex;
                    // Chains to the next file: after fileIndex 2 succeeds, an UploadFileTask for
                    // index 3 is posted to the dispatcher's handler rather than run inline.
                    dispatcher.handler.post(new UploadFileTask(dispatcher, fileIndex + 1));
                    return;
                } else {
                    UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "reportUploadResult", androidx.camera.core.i.e(new StringBuilder("fileIndex:"), fileResult.fileIndex, ", report upload failed!"), SpanTextFormatter.currentThreadName(dispatcher.logger));
                    // The ids and URLs are emptied, so the failed file's result carries none of
                    // them, yet it is still added to uploadResults.
                    fileResult.fileId = "";
                    fileResult.otherFileId = "";
                    fileResult.filePlayUrl = "";
                    fileResult.attachFileId = "";
                    fileResult.attachFilePlayUrl = "";
                    dispatcher.uploadResults.add(fileResult);
                    dispatcher.uploadTask.retCode = reportResult.errCode;
                    UploadListener listener = dispatcher.ussUploader;
                    // No next file is posted after a failure; the listener, if set, gets the task
                    // with retCode set to the report's errCode, and the sequence ends.
                    if (listener != null) {
                        listener.onComplete(dispatcher.uploadTask);
                    }

                    return;
                }
        }
    }

    public DispatchRunnable(Object payload, Object detail, Object owner, Object view, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.detail = detail;
        this.owner = owner;
        this.view = view;
    }
}
