/*
 * Receives main-file transfer events from the AWS TransferUtility and posts each one to the S3
 * manager's handler, so progress, state changes and errors are handled one after another in
 * arrival order. Progress goes to ProgressTask; the state or exception is posted in a runnable
 * together with this listener.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import androidx.camera.camera2.internal.r;
import androidx.camera.camera2.internal.compat.DispatchRunnable2;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

public final class UploadTransferListener implements TransferListener {

    public final S3UploadManager minio;

    public UploadTransferListener(S3UploadManager manager) {
        minio = manager;
    }

    @Override
    public void onProgressChanged(int id, long current, long total) {
        minio.handler.post(new ProgressTask(this, current, total));
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        minio.handler.post(new DispatchRunnable2(11, this, state));
    }

    @Override
    public void onError(int id, Exception ex) {
        minio.handler.post(new r(9, this, ex));
    }
}
