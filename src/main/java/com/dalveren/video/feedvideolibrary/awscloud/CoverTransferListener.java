/*
 * Relays transfer events for the cover image upload to the owning manager's listener, shifting the
 * progress values by a fixed byte offset so cover progress continues from where the media upload
 * ended. An error reports 1004 and a completed state reports success with a cover URL; both then
 * set the owner's callback to null so later events reach no one.
 */
package com.dalveren.video.feedvideolibrary.awscloud;


import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.dalveren.shopeexlog.config.XlogLogger;

public final class CoverTransferListener implements TransferListener {
    private static final String TAG = "AWSS3UploadVideoManager";

    public final S3UploadVideoManager owner;
    /**
     * Bytes counted before the cover starts. If the media took 800 bytes and the cover has 200,
     * cover progress of 50 of 200 is reported as 850 of 1000.
     */
    public final long offset;

    public CoverTransferListener(S3UploadVideoManager owner,
            long offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void onProgressChanged(int uploadId, long bytesCurrent, long bytesTotal) {
        XlogLogger.logWithTag(TAG,
                "uploadId=" + uploadId + " onProgressChanged, "
                        + "bytesCurrent=" + bytesCurrent + ", bytesTotal=" + bytesTotal);
        if (owner.callback != null) {
            owner.callback.onPublicProgress(offset + bytesCurrent, offset + bytesTotal);
        }
    }

    @Override
    public void onError(int uploadId, Exception e) {
        XlogLogger.logWithTag(TAG, new StringBuilder("uploadId=").append(uploadId).append(" onError ").append(e).toString());
        owner.sendErrorCallback(1004, e.toString());
        owner.callback = null;
    }

    @Override
    public void onStateChanged(int uploadId, TransferState transferState) {
        XlogLogger.logWithTag(TAG,
                "uploadId=" + uploadId + " onStateChanged, state=" + transferState);
        if (transferState == TransferState.COMPLETED) {
            owner.sendSuccessCallback(owner, true);
            owner.callback = null;
        }
    }
}
