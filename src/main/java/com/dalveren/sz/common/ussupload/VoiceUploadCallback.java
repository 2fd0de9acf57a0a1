/*
 * Handles the voice stage of a publish like VideoUploadCallback, but builds the URL with voiceName
 * and reports ERR_AUDIO_UPLOAD_FAIL. Its progress and results use the manager's videoFileSize and
 * videoUrl fields, so the cover stage offsets its progress past the voice file. On success it
 * chains to UploadManager.upload when a cover path is given; otherwise it delivers the result and
 * clears the listener.
 */
package com.dalveren.sz.common.ussupload;

import androidx.transition.q;

import com.dalveren.sz.common.ussupload.parser.UploadResponse;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;
import com.dalveren.video.feedvideolibrary.ussupload.UssUploadAdapter;

public final class VoiceUploadCallback extends q {
    public final UploadManager manager;

    public VoiceUploadCallback(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void e(long uploaded, long total) {
        // The voice total goes into videoFileSize, which the cover stage uses as its progress
        // offset.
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
        // Without a listener the failure is not recorded in result.
        if (manager.listener == null) {
            return;
        }
        manager.result.serverId = manager.signature.getServiceid();
        // An empty videoUrl with ERR_AUDIO_UPLOAD_FAIL marks the failure.
        manager.result.videoUrl = "";
        manager.result.retCode = PublishResult.ERR_AUDIO_UPLOAD_FAIL;
        manager.result.sdkCode = response.code;
        manager.result.descMsg = response.message;
        manager.result.protocol = response.protocol;
        manager.result.videoSize = manager.videoFileSize;
        // videoId is mid turned into a string, so mid 42 gives "42", while vid keeps the manager's
        // videoId.
        manager.result.videoId = manager.mid + "";
        manager.result.vid = manager.videoId;
        manager.result.mid = manager.mid;
        ((UssUploadAdapter) manager.listener).onSuccess(manager.result);
        manager.listener = null;
    }

    @Override
    public void h(final UploadResponse response) {
        UssUploadLogUtils.debug("USSUploadManager", "responseJSON : " + response.toString());
        manager.result.serverId = manager.signature.getServiceid();
        // The URL is domain/bucket/fileId followed by voiceName, which initialize sets to .aac in
        // its voice branch, for example d/b/f1.aac.
        manager.result.videoUrl = new StringBuilder("")
                .append(manager.domain).append("/")
                .append(manager.signature.getBucket()).append("/")
                .append(response.fileId).append(manager.voiceName)
                .toString();
        manager.result.retCode = 0;
        // videoId takes the server fileId of the voice file.
        manager.result.videoId = response.fileId;
        manager.result.protocol = response.protocol;
        manager.result.videoSize = manager.videoFileSize;
        manager.result.domain = manager.domain;
        manager.result.vid = manager.videoId;
        manager.result.mid = manager.mid;

        // a cover is uploaded after the voice when one is given
        if(!androidx.drawerlayout.a_2.k(manager.coverPath)) {
            // Delivery is left to CoverUploadCallback, which sends the result once the cover
            // upload ends.
            UploadManager.upload(manager);
        } else if(manager.listener != null) {
            ((UssUploadAdapter) manager.listener).onSuccess(manager.result);
            manager.listener = null;
        }
    }
}
