/*
 * Holds the state of one uploader instance: its context and service index, upload config and id,
 * results, byte totals, a cancel flag, and a state that takes the values Init, PreUpload, Upload
 * and End. It binds to the shared upload work thread. HandlerCallbackImpl and
 * SignalingListenerImpl read its handler field to move their callbacks onto that thread.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.facebook.shopee.react.runtime.UploaderCreatedTask;
import com.dalveren.mms.mmsgenericuploader.CancelReason;
import com.dalveren.mms.mmsgenericuploader.FileInfoList;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;

import java.util.ArrayList;

public final class GenericUploaderImpl extends androidx.arch.core.executor.BaseUploader {

    public enum UploadState {
        Init,
        PreUpload,
        Upload,
        End
    }


    public final Context context;
    public final int serviceIndex;

    @NonNull
    public final UploadLogger logger;

    public FileInfoList uploadConfig;
    public String uploadId;

    public ArrayList results;
    public CancelReason serviceConfig = null;

    public UploadState state;
    public long totalBytes;
    public long totalUploadedBytes;

    public final Handler handler;
    /**
     * ProgressTask reads this when it runs on the work thread and drops total-progress callbacks
     * once it is true.
     */
    public boolean cancelled;

    public HandlerCallbackImpl callback;

    // use for all process
    public GenericUploader dispatcher;

    public GenericUploaderImpl(int serviceIndex, final @NonNull Context context) {
        this.serviceIndex = serviceIndex;
        this.context = context;
        this.logger = UploadLogger.getInstance();
        // A fresh instance starts in End, not Init.
        this.state = UploadState.End;
        // Getting the handler starts the shared work thread if that has not happened yet. The
        // created task posted next then runs on that thread, after any work posted earlier.
        handler = UploadWorkThread.getInstance().getHandler();
        handler.post(new UploaderCreatedTask(2));
    }

}
