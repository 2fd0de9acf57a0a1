/*
 * Bridges the USS uploader's success callback to the feed publish listener by copying the USS
 * result into a publish result and passing it on.
 */
package com.dalveren.video.feedvideolibrary.ussupload;

import com.dalveren.sz.common.ussupload.PublishResult;
import com.dalveren.sz.common.ussupload.UploadListener;
import com.dalveren.video.feedvideolibrary.upload.PublishApi;

public final class UssUploadAdapter implements UploadListener {
    /**
     * UssUploadManager.release casts the uploader's listener to this class and calls this field
     * for start and error events.
     */
    public final PublishApi.PublishListener listener;
    public final UssUploadManager uploadManager;

    public UssUploadAdapter(UssUploadManager uploadManager, PublishApi.PublishListener listener) {
        this.uploadManager = uploadManager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(PublishResult publishResult) {
        PublishApi.PublishResult result = new PublishApi.PublishResult();
        result.retCode = publishResult.retCode;
        result.mid = publishResult.mid;
        result.vid = publishResult.vid;
        // Connection IP, upload time and video MD5 are not carried over; they are always null or
        // zero.
        result.connectionIp = null;
        result.coverUrl = publishResult.coverUrl;
        result.descMsg = publishResult.descMsg;
        result.uploadTime = 0L;
        result.serverId = publishResult.serverId;
        result.sdkCode = publishResult.sdkCode;
        result.videoUrl = publishResult.videoUrl;
        result.playDomain = publishResult.domain;
        result.videoId = publishResult.videoId;
        result.videoSize = publishResult.videoSize;
        result.videoMd5 = null;
        result.protocol = publishResult.protocol;
        // Comes from the manager's last startUploadFile call and stays null if only startPreUpload
        // ran.
        result.smid = uploadManager.uploadId;
        listener.onSuccess(result);
    }
}
