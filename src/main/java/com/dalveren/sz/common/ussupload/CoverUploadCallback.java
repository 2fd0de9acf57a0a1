/*
 * Handles the cover stage of a publish by turning upload callbacks into fields of the shared
 * UploadManager.result and passing that result to the manager's listener, cast to
 * UssUploadAdapter. UploadManager.upload creates it, after a video or voice upload has set
 * videoFileSize, so cover progress is reported as an offset past the first file. The listener is
 * cleared after each delivery, so a manager sends a result at most once.
 */
package com.dalveren.sz.common.ussupload;

import androidx.transition.q;

import com.dalveren.sz.common.ussupload.parser.UploadResponse;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;
import com.dalveren.video.feedvideolibrary.ussupload.UssUploadAdapter;

public final class CoverUploadCallback extends q {
    public final UploadManager manager;

    public CoverUploadCallback(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void e(long uploaded, long total) {
        // Progress is shifted by videoFileSize so it continues from where the first file ended:
        // with a 10 MB video and 2 MB of cover uploaded, the listener sees 12 MB over
        // videoFileSize plus coverFileSize.
        UssUploadLogUtils.debug("USSUploadManager", "cover uploaded: " + uploaded + ", mCoverFileSize: " + total + ", videoandcover size: " + (manager.videoFileSize + manager.coverFileSize) + "\r\n");
        if (null != manager.listener) {
            long videoandcoversize = manager.videoFileSize + manager.coverFileSize;
            ((UssUploadAdapter) manager.listener).listener.onPublicProgress(manager.videoFileSize + uploaded, videoandcoversize);
        }
    }

    @Override
    public void f(final UploadResponse response) {
        // Nothing is recorded once the listener is gone, for example after a result was already
        // delivered.
        if (manager.listener == null) {
            return;
        }
        manager.result.serverId = manager.signature.getServiceid();
        // An empty coverUrl with ERR_COVER_UPLOAD_FAIL marks the failure, and the video fields
        // written by the earlier stage stay in result.
        manager.result.coverUrl = "";
        manager.result.retCode = PublishResult.ERR_COVER_UPLOAD_FAIL;
        manager.result.sdkCode = response.code;
        manager.result.descMsg = response.message;
        manager.result.vid = manager.videoId;
        manager.result.mid = manager.mid;
        manager.result.protocol = response.protocol;
        ((UssUploadAdapter) manager.listener).onSuccess(manager.result);
        manager.listener = null;
    }

    @Override
    public void h(final UploadResponse response) {
        manager.result.serverId = manager.signature.getServiceid();
        // The URL is domain/bucket/fileId plus coverSuffix: domain d, bucket b, fileId f1 and
        // suffix .jpg give d/b/f1.jpg.
        manager.result.coverUrl = new StringBuilder("")
                .append(manager.domain).append("/")
                .append(manager.signature.getBucket()).append("/")
                .append(response.fileId).append(manager.coverSuffix)
                .toString();
        manager.result.domain = manager.domain;
        // videoId is overwritten with the cover's fileId, replacing the value the video or voice
        // stage stored.
        manager.result.videoId = response.fileId;
        manager.result.videoSize = manager.videoFileSize;
        manager.result.retCode = 0;
        manager.result.protocol = response.protocol;
        manager.result.vid = manager.videoId;
        manager.result.mid = manager.mid;
        // The result is filled even without a listener, and only delivery is skipped.
        if(manager.listener == null) {
            return;
        }
        ((UssUploadAdapter) manager.listener).onSuccess(manager.result);
        manager.listener = null;
    }
}
