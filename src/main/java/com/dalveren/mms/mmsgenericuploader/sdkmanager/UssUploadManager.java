/*
 * Turns a USS upload's outcome into an InnerFileUploadResult, builds play URLs and maps upload
 * stages to UploadError. init must run first, because it sets the params, handler and logger that
 * the other methods read. setListener and notifyFinished do their work as tasks posted to the
 * shared work-thread handler. Both result builders copy the same fields from params, take cost
 * from startTime, and differ in where bucket, domain, transport and code come from.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import android.os.Handler;

import androidx.appcompat.widget.w0;
import androidx.camera.camera2.internal.w;

import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.constant.Constants;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.image.ImageServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.model.vod.VodServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader;
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadStage;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;

import okhttp3.Protocol;

public final class UssUploadManager extends UploadManager {

    public UploadParams params;
    public UploadOption option;

    public UploadCallback listener;

    public Handler handler;

    public UploadLogger logger;

    public FileUploader uploadTask;

    /**
     * When set, toUploadError reports UploadCancel whatever the stage was.
     */
    public boolean cancelled;

    /**
     * Millisecond base from System.currentTimeMillis; both builders report cost as the time
     * elapsed since it.
     */
    public long startTime;

    @Override
    public void init(UploadParams params, UploadOption option) {
        this.params = params;
        this.option = option;
        // The handler comes from the UploadWorkThread singleton, so calling setListener or
        // notifyFinished before init would post through a null handler.
        this.handler = UploadWorkThread.getInstance().getHandler();
        this.logger = UploadLogger.getInstance();
    }

    @Override
    public void setListener(UploadCallbackAdapter listener) {
        // The listener is passed to a task posted on the handler rather than being stored on the
        // caller's thread.
        handler.post(new w(12, this, listener));
    }

    /**
     * When attachUploadResult is non-null, it overrides transport, errMsg and sdkCode, so the
     * attach outcome wins. Example: file errCode 0 and attach errCode 5 give sdkCode 5 with an
     * "attachFileUploadMsg:" message.
     */
    public static InnerFileUploadResult buildUploadResult(UssUploadManager self, FileUploadResult fileUploadResult, FileUploadResult attachUploadResult, boolean isUploadFile) {
        InnerFileUploadResult result = new InnerFileUploadResult();
        result.fileIndex = self.params.fileIndex;
        result.mimeType = self.params.mimeType;
        result.serviceId = self.params.serviceId;
        result.fileId = self.params.fileId;
        result.otherFileId = self.params.otherFileId;
        result.fileSize = self.params.fileSize;
        result.filePath = self.params.filePath;
        result.attachFilePath = self.params.attachFilePath;
        result.attachFileSize = self.params.attachFileSize;
        result.fileMd5 = self.params.fileMd5;
        result.attachFileMd5 = self.params.attachFileMd5;
        // Elapsed milliseconds since startTime.
        result.cost = System.currentTimeMillis() - self.startTime;
        result.bucket = fileUploadResult.bucket;
        // Types other than IMAGE, VIDEO and AUDIO leave storageApiVersion unset.
        if (result.mimeType == MediaType2.IMAGE) {
            result.storageApiVersion = "v3";
        } else if (result.mimeType == MediaType2.VIDEO || result.mimeType == MediaType2.AUDIO) {
            result.storageApiVersion = "v2";
        }
        result.serviceIndex = self.params.serviceIndex;
        result.originalServiceIndex = self.params.originalServiceIndex;
        result.uploadDomain = fileUploadResult.uploadDomain;
        result.protocol = self.params.serviceCertificate.getProtocol();
        // Only a QUIC transport gives "quic"; a null or any other protocol gives DEFAULT_PROTOCOL.
        result.transport = fileUploadResult.transport == null
                ? Constants.DEFAULT_PROTOCOL
                : (fileUploadResult.transport == Protocol.QUIC ? "quic" : Constants.DEFAULT_PROTOCOL);
        result.errMsg = "fileUploadMsg:" + fileUploadResult.errMsg;
        if (attachUploadResult != null) {
            result.transport = attachUploadResult.transport == null
                    ? Constants.DEFAULT_PROTOCOL
                    : (attachUploadResult.transport == Protocol.QUIC ? "quic" : Constants.DEFAULT_PROTOCOL);
            result.errMsg = "attachFileUploadMsg:" + attachUploadResult.errMsg;
        }
        result.sdkCode = fileUploadResult.errCode;
        if (attachUploadResult != null) {
            result.sdkCode = attachUploadResult.errCode;
        }
        // On success errMsg becomes "OK", which replaces the prefixed messages. The play URL is
        // built from the main file's fid.
        if (result.sdkCode == 0) {
            result.errMsg = "OK";
            result.filePlayUrl = self.buildUrl(result.mimeType, fileUploadResult.fid, false);
            result.fileMd5 = self.params.fileMd5;
            // Attachment id, URL and md5 are filled only when isUploadFile is false and an
            // attachment result exists.
            if (!isUploadFile && attachUploadResult != null) {
                result.attachFileId = self.params.attachFileId;
                result.attachFilePlayUrl = self.buildUrl(result.mimeType, attachUploadResult.fid, true);
                result.attachFileMd5 = self.params.attachFileMd5;
            }
        }
        return result;
    }

    /**
     * No server response exists on cancel, so bucket and domain come from the request and
     * sdkCode is fixed at 99999. isUpload selects which file the message names.
     */
    public InnerFileUploadResult buildCancelResult(com.dalveren.mms.mmsgenericuploader.ussupload.UploadParams uploadRequest, boolean isUpload) {
        InnerFileUploadResult result = new InnerFileUploadResult();
        result.fileIndex = params.fileIndex;
        result.mimeType = params.mimeType;
        result.serviceId = params.serviceId;
        result.fileId = params.fileId;
        result.otherFileId = params.otherFileId;
        result.fileSize = params.fileSize;
        result.filePath = params.filePath;
        result.attachFilePath = params.attachFilePath;
        result.attachFileSize = params.attachFileSize;
        result.fileMd5 = params.fileMd5;
        result.attachFileMd5 = params.attachFileMd5;
        result.cost = System.currentTimeMillis() - startTime;
        result.bucket = uploadRequest.bucket;
        if (result.mimeType == MediaType2.IMAGE) {
            result.storageApiVersion = "v3";
        } else if (result.mimeType == MediaType2.VIDEO || result.mimeType == MediaType2.AUDIO) {
            result.storageApiVersion = "v2";
        }
        result.serviceIndex = params.serviceIndex;
        result.originalServiceIndex = params.originalServiceIndex;
        result.uploadDomain = uploadRequest.uploadDomain;
        result.protocol = params.serviceCertificate.getProtocol();
        // With no connection made, the transport is fixed at the default.
        result.transport = Constants.DEFAULT_PROTOCOL;
        if (isUpload) {
            result.errMsg = "fileUploadMsg: user cancel";
        } else {
            result.errMsg = "attachFileUploadMsg:  user cancel";
        }
        result.sdkCode = 99999;
        return result;
    }

    /**
     * IMAGE gives playDomain/fileId from params and ignores fid and attachFile. For VIDEO or
     * AUDIO, a main file gets a suffix and an attachment does not; for example, domain d, bucket
     * b, fid f give "d/b/f.aac" for a main AUDIO file and "d/b/f" for its attachment. Any other
     * type returns null.
     */
    public String buildUrl(MediaType2 mimeType, String fid, boolean attachFile) {
        String url = null;
        if (mimeType == MediaType2.IMAGE) {
            url = "{domain}/{fileId}";
            url = url.replace("{domain}", ((ImageServiceCertificate) params.serviceCertificate).getPlayDomain());
            url = url.replace("{fileId}", params.fileId);
        } else if (mimeType == MediaType2.AUDIO || mimeType == MediaType2.VIDEO) {
            // The certificate must be the subtype matching the type, or the cast throws
            // ClassCastException.
            VodServiceCertificate vodServiceCertificate = (VodServiceCertificate) params.serviceCertificate;
            if (attachFile) {
                url = "{domain}/{bucket}/{fid}";
                url = url.replace("{domain}", vodServiceCertificate.getPlayDomain());
                url = url.replace("{bucket}", vodServiceCertificate.getBucket());
                url = url.replace("{fid}", fid);
            } else {
                String suffix;
                if (mimeType == MediaType2.VIDEO) {
                    suffix = "mp4";
                } else {
                    suffix = "aac";
                }
                url = "{domain}/{bucket}/{fid}.{suffix}";
                url = url.replace("{domain}", vodServiceCertificate.getPlayDomain());
                url = url.replace("{bucket}", vodServiceCertificate.getBucket());
                url = url.replace("{fid}", fid);
                url = url.replace("{suffix}", suffix);
            }
        }
        return url;
    }

    /**
     * Stages with no mapping give null, and no stage maps to UploadAttachFileFailed.
     */
    public UploadError toUploadError(UploadStage stage) {
        UploadError error = null;
        if (stage == UploadStage.GetUploadId) {
            error = UploadError.GetUploadIdFailed;
        } else if (stage == UploadStage.UploadFailed) {
            error = UploadError.UploadFileFailed;
        } else if (stage == UploadStage.MergeFailed) {
            error = UploadError.MergeFileFailed;
        } else if (stage == UploadStage.Cancel) {
            error = UploadError.UploadCancel;
        }
        // Checked last, so cancellation overrides any stage.
        if (cancelled) {
            error = UploadError.UploadCancel;
        }
        return error;
    }

    @Override
    public void notifyFinished() {
        // Finishing work runs as a task on the handler thread.
        handler.post(new w0(this, 17));
    }
}
