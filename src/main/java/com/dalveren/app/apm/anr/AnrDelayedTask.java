package com.dalveren.app.apm.anr;

import android.app.Activity;

import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssListenerC;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;

/**
 * The action depends on type. Type 0 restores the homepage child views of the target activity. Any
 * other type reports upload progress through the target listener's owner.
 */
public final class AnrDelayedTask implements Runnable {

    public final int type;
    public final Object target;
    public final long startTime;

    public AnrDelayedTask(long startTime, Object target, int type) {
        this.type = type;
        this.target = target;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // For type 0, target must be an Activity, or the cast throws.
                HomepageLaunchHelper.restoreChildVisibility((Activity) this.target);
                return;
            default: {
                // For any type other than 0, target must be a UssListenerC (the attach file's
                // upload, which follows the main file). If the owner
                // has no listener, nothing is reported.
                UssListenerC ussLocalUploadListener = (UssListenerC) this.target;
                long startTime = this.startTime;
                UssUploadManager ussUploadManager = ussLocalUploadListener.owner;
                UploadManager.UploadCallback callback = ussUploadManager.listener;
                if (callback != null) {
                    UploadManager.UploadParams ussParam = ussUploadManager.params;
                    // The main file is already sent, so its size is the offset of the attach file.
                    long uploadedOffset = ussParam.fileSize;
                    // For example, uploadedOffset 100 and attachFileSize 400 report a total of 500
                    // and progress of startTime + 100.
                    long total = uploadedOffset + ussParam.attachFileSize;
                    int fileIndex = ussParam.fileIndex;
                    ((UploadCallbackAdapter) callback).onProgress(startTime + uploadedOffset, total, fileIndex);
                }
                return;
            }
        }
    }
}
