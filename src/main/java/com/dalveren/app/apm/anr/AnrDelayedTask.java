package com.dalveren.app.apm.anr;

import android.app.Activity;

import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssLocalUploadListener;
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
                // For any type other than 0, target must be a UssLocalUploadListener. If the owner
                // has no listener, nothing is reported.
                UssLocalUploadListener ussLocalUploadListener = (UssLocalUploadListener) this.target;
                long startTime = this.startTime;
                UssUploadManager ussUploadManager = ussLocalUploadListener.owner;
                UploadManager.ProgressListener callback = ussUploadManager.listener;
                if (callback != null) {
                    UploadManager.UssParam ussParam = ussUploadManager.params;
                    long uploadedOffset = ussParam.uploadedOffset;
                    // For example, uploadedOffset 100 and fileSize 400 report a total of 500 and
                    // progress of startTime + 100.
                    long total = uploadedOffset + ussParam.fileSize;
                    int fileIndex = ussParam.fileIndex;
                    ((UploadCallbackAdapter) callback).onProgress(startTime + uploadedOffset, total, fileIndex);
                }
                return;
            }
        }
    }
}
