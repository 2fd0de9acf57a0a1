/*
 * Handles one file of a batch upload on the dispatcher's handler thread. It chains to the next
 * file by posting a new task with index + 1, so files are processed strictly one after another.
 * Past the last index it logs all collected results and signals completion. A missing entry
 * records an error result and ends the batch early. A file already matched by fingerprint gets a
 * built result without any upload. Any other file may first send a pre-upload event and have its
 * certificates reordered, and then moves on to UploadAttemptTask.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import android.text.TextUtils;

import app.text.SpanTextFormatter;

import com.dalveren.mms.mmsgenericuploader.FingerprintHit;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.model.ServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.report.olduploadreport.event.MMSPreUploadEvent;
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil;
import com.squareup.wire.Message;

import java.util.ArrayList;

public final class UploadFileTask implements Runnable {
    public final GenericUploader dispatcher;
    public final int index;

    @Override
    public final void run() {
        FileUploadInfo fileInfo;
        GenericUploader dispatcher = this.dispatcher;
        int index = this.index;
        UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "uploadFile",
                "try to uploadFile, index:" + index + ", all file size:" + dispatcher.uploadItems.size(),
                        SpanTextFormatter.currentThreadName(dispatcher.logger));

        // Index equal to size ends the batch. With 3 items, tasks 0, 1 and 2 handle files and the
        // task with index 3 lands here. An empty list ends on the first task, at index 0.
        if (index > dispatcher.uploadItems.size() - 1) {

            StringBuilder sb = new StringBuilder();
            // The result list may contain null entries; they are skipped so the log shows only
            // real results.
            for (InnerFileUploadResult result : (ArrayList<InnerFileUploadResult>) dispatcher.uploadResults) {
                if (result != null) {
                    sb.append("\n").append(result);
                }
            }

            UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "uploadFile",
                    "all upload end, result:" + sb.toString(), SpanTextFormatter.currentThreadName(dispatcher.logger));
            // Completion is delivered only when ussUploader is set; otherwise the batch ends after
            // the log line.
            if (dispatcher.ussUploader != null) {
                dispatcher.ussUploader.onComplete(dispatcher.uploadTask);
            }
            return;
        }

        // After the check above, only a negative index can make this null. A null element in the
        // list has the same effect.
        if (index < 0 || index > dispatcher.uploadItems.size() - 1) {
            fileInfo = null;
        } else {
            fileInfo = dispatcher.uploadItems.get(index);
        }

        // A missing entry ends the whole batch: later files are not tried. The error result
        // carries only errMsg, with every other field left at its default.
        if (fileInfo == null) {
            InnerFileUploadResult result = new InnerFileUploadResult();
            result.errMsg = "fileUploadInfo is null!";
            dispatcher.uploadResults.add(result);
            if (dispatcher.ussUploader != null) {
                dispatcher.ussUploader.onComplete(dispatcher.uploadTask);
            }
            return;
        }

        FingerprintHit hitStatus = fileInfo.hitStatus;
        // Any status other than NO_HIT takes this branch, null included. A status that is neither
        // NORMAL nor BLACK gets only the common fields set below.
        if (hitStatus != FingerprintHit.NO_HIT) {
            // hit black or normal, return;
            InnerFileUploadResult result = new InnerFileUploadResult();
            MediaType2 type = fileInfo.mimeType;
            result.fileIndex = index;
            result.filePath = fileInfo.filePath;
            result.fileId = fileInfo.fileId;
            result.otherFileId = fileInfo.otherFileId;
            result.mimeType = type;
            result.fileMd5 = fileInfo.fileMd5;
            // Cost is 0 because no transfer takes place for a hit.
            result.cost = 0L;
            result.hitStatus = hitStatus;

            if (hitStatus == FingerprintHit.NORMAL_FINGERPRINT_HIT) {
                result.fileSize = fileInfo.fileSize;
                result.sdkCode = 0;
                if (type == MediaType2.IMAGE) {
                    // The image play URL is the certificate's play domain, a slash, and the
                    // fileId; a domain d and id f give d/f.
                    result.filePlayUrl = fileInfo.useNextServiceCertificate().getPlayDomain()
                            + "/" + fileInfo.fileId;
                } else if (type == MediaType2.AUDIO || type == MediaType2.VIDEO) {
                    result.attachFileSize = fileInfo.attachFileSize;
                    result.filePlayUrl = fileInfo.filePlayUrl;
                    result.attachFilePlayUrl = fileInfo.attachFilePlayUrl;
                    // For audio and video, the attach size and both play URLs are copied but
                    // attachFilePath is cleared.
                    result.attachFilePath = null;
                }

            } else if (hitStatus == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                result.fileSize = fileInfo.fileSize;
                result.attachFileSize = fileInfo.attachFileSize;
                result.sdkCode = 31005;
                // A blacklisted hit blanks every id, so the result returns no file id.
                result.fileId = "";
                result.otherFileId = "";
                result.attachFileId = "";
            }

            dispatcher.uploadResults.add(result);
            // 31005 sticks for the batch: a later normal hit does not reset it to 0. For example,
            // a black hit at file 0 followed by a normal hit at file 1 leaves 31005.
            if (hitStatus == FingerprintHit.BLACK_FINGERPRINT_HIT) {
                dispatcher.uploadTask.retCode = 31005;
            } else if (dispatcher.uploadTask.retCode != 31005) {
                dispatcher.uploadTask.retCode = 0;
            }
            UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "uploadFile",
                    "hit fingerprint, index:" + index + ", hit status:" + hitStatus,
                            SpanTextFormatter.currentThreadName(dispatcher.logger));

            // The next file is reached by posting rather than looping, so other queued work on the
            // same handler, such as progress or signaling, can run between files.
            dispatcher.handler.post(new UploadFileTask(dispatcher, index + 1));
            return;

        }

        // report preUpload event
        if (index == 0) {
            // Only the first file triggers this, and only for audio or video. A fingerprint hit at
            // index 0 has already returned, so no event is sent in that case.
            MediaType2 type = fileInfo.mimeType;
            if (type == MediaType2.AUDIO || type == MediaType2.VIDEO) {
                int serviceIndex = dispatcher.uploadIndex;
                String vid = fileInfo.fileId;
                MMSPreUploadEvent.Builder builder = new MMSPreUploadEvent.Builder();
                builder.action_id = 0;
                builder.vid = vid;
                builder.cost = 0L;
                if (type == MediaType2.VIDEO) {
                    // The outer condition guarantees that one of the two file types is set.
                    builder.file_type = 1;
                } else if (type == MediaType2.AUDIO) {
                    builder.file_type = 2;
                }
                Message message = builder.build();
                UploadLogger.log2("debug", "MMSGU_UploadReportUtil", "UploadReportUtil", " #reportPrepareEvent",
                        " body:" + message, SpanTextFormatter.currentThreadName(UploadLogger.getInstance()));
                // The serialized event is reported with the dispatcher's uploadIndex as the
                // service index and null as the second argument.
                UploadReportUtil.reportInternal(message.toByteArray(), null, serviceIndex, 30003);
            }
        }

        // Priority degradation
        if (fileInfo.serviceCertificates.size() > 1) {
            // Reordering needs at least two certificates. A copy is edited so that fileInfo's list
            // is replaced only when a demotion actually happens.
            ArrayList<ServiceCertificate> certificates = new ArrayList<>(fileInfo.serviceCertificates);
            ServiceCertificate first = certificates.get(0);
            String domain = first.getUploadDomain();
            String serviceId = first.getServiceId();
            boolean useS3 = first.isUseS3();
            MediaType2 type = fileInfo.mimeType;
            // get current api version
            String apiVersion;
            // Only the first certificate decides the version. S3 comes first, then one service id
            // gives v3 for images, another gives null, and everything else gives v2.
            if (useS3) {
                apiVersion = "s3";
            } else if (TextUtils.equals(serviceId, "shopeeuss")
                    && type == MediaType2.IMAGE
            ) {
                apiVersion = "v3";
            } else if (TextUtils.equals(serviceId, "wscloud")) {
                apiVersion = null;
            } else {
                apiVersion = "v2";
            }
            UploadRecorder recorder = UploadRecorder.getInstance();
            boolean degrade = false;
            // Demotion needs an available record for this domain, service and version, plus a
            // recorded exception for this media type. Without a record the order is kept.
            if (recorder.isRecordAvailable(domain, serviceId, apiVersion)) {
                String key = UploadRecorder.buildKey(domain, serviceId, apiVersion);
                degrade = recorder.uploadRecords.isCloudServiceExistException(key, type);
            }
            if (degrade) {
                // Removing and re-adding the first certificate moves it to the end: [A, B, C]
                // becomes [B, C, A].
                certificates.remove(first);
                certificates.add(first);
                fileInfo.serviceCertificates = certificates;
                UploadLogger.log2("debug", "MMSGU_FileUploadInfo", "FileUploadInfo", "modifyServiceCertificatePriority",
                        "serviceId=" + serviceId + ", degrade priority to lowest",
                                SpanTextFormatter.currentThreadName(UploadLogger.getInstance()));
            }
        }

        // The upload itself runs in UploadAttemptTask as a separately posted step.
        dispatcher.handler.post(new UploadAttemptTask(index, fileInfo, null, null, dispatcher));
    }

    public UploadFileTask(GenericUploader dispatcher, int index) {
        this.dispatcher = dispatcher;
        this.index = index;
    }
}
