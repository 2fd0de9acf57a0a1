/*
 * Holds the state of one batch upload: the file list, byte counts, listener, cancel reason and the
 * shared work-thread handler. The constructor sums every item's size into totalLength. On the
 * first construction in the process, it also fills the UploadRecorder singleton from secure shared
 * preferences, falling back to an empty record set. calcTotalSize adds up file plus attachment
 * sizes over part or all of the list. toErrorCode turns upload-manager errors into numeric codes,
 * using the stored cancel reason for cancellations.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.dalveren.mms.mmsgenericuploader.CancelReason;
import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.UploadResult;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.model.uploadrecord.UploadRecords;
import com.dalveren.mms.mmsgenericuploader.model.uploadrecord.UploadRecordsDeserializer;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil;
import com.dalveren.mms.mmsgenericuploader.util.SecureSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class GenericUploader {
    public final Handler handler;
    public final int uploadIndex;
    public long startTime;
    public final Context context;
    public final List<FileUploadInfo> uploadItems;
    public final UploadResult uploadTask;
    public final ArrayList uploadResults;

    public final UploadLogger logger;
    public UploadListener ussUploader;
    /**
     * Stays null until a cancel reason is assigned; toErrorCode reads it only for UploadCancel.
     */
    public CancelReason uploadCancelInfo = null;

    public UploadManager sdkManager;
    public ReportUploadClient signalingClient;

    public long uploadedLength;
    public final long totalLength;

    public Timer timeoutTimer = null;

    public UploadTimeoutTimerTask callback = null;

    public GenericUploader(ArrayList list, Context context, int index, HandlerCallbackImpl uploadListener) {
        this.uploadIndex = index;
        // Must be set before calcTotalSize runs below, since that method reads uploadItems.
        this.uploadItems = list;
        this.context = context;
        this.ussUploader = uploadListener;

        uploadTask = new UploadResult();
        uploadResults = new ArrayList();

        // uploadTask shares this same list object, so results added to uploadResults are seen
        // through uploadTask.
        uploadTask.uploadResults = uploadResults;

        uploadedLength = 0;

        // An end of -1 falls into the "all items" branch, so the 0L is ignored; e.g. items of
        // 100+20 and 50+0 bytes give 170.
        totalLength = calcTotalSize(-1, 0L);
        // Callbacks for this upload run on the single handler of the shared work thread.
        handler = UploadWorkThread.getInstance().getHandler();
        logger = UploadLogger.getInstance();

        UploadRecorder recorder = UploadRecorder.getInstance();
        // load the persisted upload records once per process
        if (recorder.appContext == null) {
            // A non-null appContext marks the records as loaded, so later uploaders skip this
            // block.
            recorder.appContext = context.getApplicationContext();
            String cacheStr = new SecureSharedPreferences(recorder.appContext, "mms_upload_record")
                    .getValue("mms_upload_record_v1");
            UploadLogger.getInstance().d("MMSGU_UploadResultRecorder", "UploadResultRecorder", "init",
                    "cacheStr:" + cacheStr);
            // With no stored string, uploadRecords keeps its current value (null on a first load),
            // which the check below replaces.
            if (!TextUtils.isEmpty(cacheStr)) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    // UploadRecords is parsed with its own deserializer, not Gson's default field
                    // mapping.
                    builder.registerTypeAdapter(UploadRecords.class, new UploadRecordsDeserializer());
                    recorder.uploadRecords = builder.create().fromJson(cacheStr, UploadRecords.class);
                } catch (Exception e) {
                    // A stored string that fails to parse yields an empty record set rather than
                    // failing the constructor.
                    recorder.uploadRecords = new UploadRecords();
                    UploadLogger.getInstance().d("MMSGU_UploadResultRecorder", "UploadResultRecorder", "init",
                            "parse e:" + e);
                }
            }
            // Covers both a missing stored string and fromJson returning null.
            if (recorder.uploadRecords == null) {
                recorder.uploadRecords = new UploadRecords();
            }
            UploadLogger.getInstance().d("MMSGU_UploadResultRecorder", "UploadResultRecorder", "init",
                    "mAllUploadRecords:" + recorder.uploadRecords.toString());
        }
    }

    /**
     * @param end end index of upload items list
     * @param uploadLen length added to when end is a valid index
     * @return total upload size
     */
    public final long calcTotalSize(int end, long uploadLen) {

        //计算总上传大小
        if (end == 0) {
            // An end of 0 sums nothing and returns the caller's length unchanged.
            return uploadLen;
        } else if (end > 0 && end < uploadItems.size()) {
            // Adds items 0..end-1 to the given length; e.g. end=2, uploadLen=10, items of 120 and
            // 50 give 180.
            for (int i = 0; i < end; ++i) {
                FileUploadInfo fileUploadInfo = uploadItems.get(i);
                uploadLen += fileUploadInfo.fileSize + fileUploadInfo.attachFileSize;
            }
            return uploadLen;
        } else {
            // Any other end (negative, or at least the list size) drops the passed length and sums
            // every item.
            uploadLen = 0L;
            for (int i = 0; i < uploadItems.size(); ++i) {
                FileUploadInfo fileUploadInfo = uploadItems.get(i);
                uploadLen += fileUploadInfo.fileSize + fileUploadInfo.attachFileSize;
            }
            return uploadLen;
        }
    }

    /**
     * Stage failures map to 31001–31004; only UploadCancel depends on instance state.
     */
    public final int toErrorCode(@NonNull UploadManager.UploadError uploadError) {

        switch (uploadError) {
            case GetUploadIdFailed:
                return 31001;

            case UploadFileFailed:
                return 31002;

            case UploadAttachFileFailed:
                return 31003;

            case MergeFileFailed:
                return 31004;

            case UploadCancel:
                // Uses the code derived from the stored cancel reason, or 51001 when no reason was
                // set.
                return uploadCancelInfo != null ?
                        ErrorCodeUtil.cancelErrorCode(uploadCancelInfo) : 51001;

            default:
                // Any other error value is reported as 99999.
                return 99999;
        }
    }
}
