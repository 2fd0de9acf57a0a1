/*
 * Process-wide singleton that holds the upload records and application context, both filled in by
 * GenericUploader's constructor. buildKey joins an event id, flow type and optional extra part
 * with hyphens. isRecordAvailable checks its inputs and then requires all three record-related
 * cloud config limits to be positive.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig;
import com.dalveren.mms.mmsgenericuploader.model.uploadrecord.UploadRecords;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;

public final class UploadRecorder {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile UploadRecorder instance;

    public UploadRecords uploadRecords;

    public Context appContext;

    public static String buildKey(String eventId, String flowType, String ext) {
        String key = eventId + "-" + flowType;
        // e.g. ("e1", "f", "") gives "e1-f", and ("e1", "f", "x") gives "e1-f-x".
        if (!TextUtils.isEmpty(ext)) {
            key += "-" + ext;
        }
        return key;
    }

    public static UploadRecorder getInstance() {
        if (instance == null) {
            synchronized(UploadRecorder.class) {
                if (instance == null) {
                    instance = new UploadRecorder();
                }
            }
        }
        return instance;
    }

    public final boolean isRecordAvailable(String eventId, String  uploadStage, String flowType) {
        if (uploadRecords == null
                || TextUtils.isEmpty(eventId)
                || TextUtils.isEmpty(uploadStage))  return false;

        // The "wscloud" stage is the only one that may omit flowType.
        if (!uploadStage.equals("wscloud") && TextUtils.isEmpty(flowType)) return false;

        // UploadSettings.uploadConfig must be non-null here, or the reads below throw.
        CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;

        int expireTime = uploadConfig.uploadRecordExpiredDuration;
        // Zero or negative config values are folded to -1, so each check below reads as
        // "configured and positive".
        expireTime = expireTime > 0 ? expireTime : -1;

        int ussCount = uploadConfig.tolerableContinuousConnectFailCount;
        ussCount = ussCount > 0 ? ussCount : -1;

        int cloudCount = uploadConfig.tolerableContinuousUploadFailCount;
        cloudCount = cloudCount > 0 ? cloudCount : -1;

        // True only when the expiry duration and both tolerable fail counts are positive; the ids
        // are used only for the empty checks above.
        return  expireTime > 0 && ussCount > 0 && cloudCount > 0;

    }
}
