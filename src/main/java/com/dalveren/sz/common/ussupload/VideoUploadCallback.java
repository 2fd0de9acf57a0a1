/*
 * Handles the video stage of a publish by updating UploadManager.videoFileSize and result from
 * upload callbacks and handing the result to the listener cast to UssUploadAdapter. On success
 * with a cover path it chains into UploadManager.upload and leaves the listener set, so the cover
 * callback delivers the combined result; otherwise it delivers directly. Clearing the listener
 * after delivery keeps a second result from being sent.
 */
package com.dalveren.sz.common.ussupload;

import androidx.transition.q;

import com.dalveren.sz.common.ussupload.parser.UploadResponse;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;
import com.dalveren.video.feedvideolibrary.ussupload.UssUploadAdapter;

public final class VideoUploadCallback extends q {
    public final UploadManager manager;

    public VideoUploadCallback(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void e(long uploaded, long total) {
        // The total is kept so the cover stage can offset its progress by the video size and add
        // it to the combined total.
        manager.videoFileSize = total;
        UssUploadLogUtils.debug("USSUploadManager", "uploaded: " + uploaded + ", mVideoFileSize: " + total + ", videoandcover size: " + (manager.videoFileSize + manager.coverFileSize) + "\r\n");
        if (null != manager.listener) {
            long videoandcoversize = manager.videoFileSize + manager.coverFileSize;
            ((UssUploadAdapter) manager.listener).listener.onPublicProgress(uploaded, videoandcoversize);
        }
    }

    @Override
    public void f(final UploadResponse response) {
        UssUploadLogUtils.error("USSUploadManager", "errorMessage : " + response.message);
        // Without a listener the result is not filled either, unlike the success path.
        if (manager.listener == null) {
            return;
        }
        manager.result.serverId = manager.signature.getServiceid();
        // An empty videoUrl with ERR_VIDEO_UPLOAD_FAIL marks the failure, and videoId is the
        // manager's videoId rather than a server fileId.
        manager.result.videoUrl = "";
        manager.result.retCode = PublishResult.ERR_VIDEO_UPLOAD_FAIL;
        manager.result.sdkCode = response.code;
        manager.result.descMsg = response.message;
        manager.result.videoSize = manager.videoFileSize;
        manager.result.videoId = manager.videoId;
        manager.result.protocol = response.protocol;
        manager.result.vid = manager.videoId;
        manager.result.mid = manager.mid;
        ((UssUploadAdapter) manager.listener).onSuccess(manager.result);
        manager.listener = null;

    }

    @Override
    public void h(final UploadResponse response) {
        UssUploadLogUtils.debug("USSUploadManager", "responseJSON : " + response.toString());
        manager.result.serverId = manager.signature.getServiceid();
        // The URL is domain/bucket/fileId with videoSuffix appended, for example d/b/f1.mp4 for
        // domain d, bucket b and fileId f1.
        manager.result.videoUrl = new StringBuilder("")
                .append(manager.domain).append("/")
                .append(manager.signature.getBucket()).append("/")
                .append(response.fileId).append(manager.videoSuffix)
                .toString();
        manager.result.domain = manager.domain;
        manager.result.retCode = 0;
        // videoId holds the server fileId here, while vid keeps the manager's videoId.
        manager.result.videoId = response.fileId;
        manager.result.videoSize = manager.videoFileSize;
        manager.result.protocol = response.protocol;
        manager.result.vid = manager.videoId;
        manager.result.mid = manager.mid;

        // a cover is uploaded after the video when one is given
        if(!androidx.drawerlayout.a_2.k(manager.coverPath)) {
            // The listener is not notified here; CoverUploadCallback delivers result, including
            // the videoUrl set above, when the cover finishes.
            UploadManager.upload(manager);
        } else if(manager.listener != null) {
            ((UssUploadAdapter) manager.listener).onSuccess(manager.result);
            manager.listener = null;
        }
    }
}
