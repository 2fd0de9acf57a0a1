/*
 * Handles the callbacks for the cover-image step that follows a video upload. It writes into the
 * owning WsVideoUploader's shared PublishResult and passes progress and the outcome to that
 * uploader's PublishListener. Progress is reported on a combined video-plus-cover scale built from
 * uploader.uploadedBytes and uploader.coverSize. Both the failure path d and the completion path g
 * fill in the result, deliver it through onSuccess and then clear uploader.listener, so a later
 * terminal callback finds no listener and delivers nothing.
 */
package com.dalveren.video.feedvideolibrary.wscloud;

import app.text.SpanTextFormatter;

import android.text.TextUtils;

import com.chinanetcenter.wcs.android.internal.d;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishListener;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishResult;

import java.io.File;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Holds the uploader whose public fields it reads and writes, and the cover file that is hashed
 * when the step completes.
 */
public final class CoverUploadListener extends com.chinanetcenter.wcs.android.listener.a_2 {
    public final WsVideoUploader uploader;
    public final File coverFile;

    public CoverUploadListener(WsVideoUploader uploader, File file) {
        this.uploader = uploader;
        this.coverFile = file;
    }

    /**
     * Forwards the byte counts to e; obj is cast to d, so an object of any other type throws
     * ClassCastException.
     */
    @Override
    public final void a(Object obj, long uploaded, long total) {
        d info = (d) obj;
        e(uploaded, total);
    }

    @Override
    public final void e(long uploaded, long total) {
        XlogLogger.logWithTag("WSUploadVideoManager", "cover uploaded: " + uploaded + ", mCoverFileSize: " + total + ", videoandcover size: " + (uploader.uploadedBytes + uploader.coverSize) + "\r\n");
        PublishListener publishListener = uploader.listener;
        if (publishListener != null) {
            long videoSize = uploader.uploadedBytes;
            // uploadedBytes holds the video's total size, stored by VideoUploadListener, so cover
            // progress is offset past it. For example, a 1000-byte video with a 200-byte cover
            // reports 50 cover bytes as 1050 of 1200.
            publishListener.onPublicProgress(uploaded + videoSize, videoSize + uploader.coverSize);
        }
    }

    @Override
    public final void d(com.chinanetcenter.wcs.android.entity.a responseInfo) {
        // retCode 1004 and an empty coverUrl mark a failed cover step; sdkCode and descMsg are
        // copied from responseInfo.
        uploader.result.serverId = uploader.signatureBean.getServiceid();
        PublishResult publishResult = uploader.result;
        publishResult.coverUrl = "";
        publishResult.retCode = 1004;
        publishResult.sdkCode = responseInfo.a;
        publishResult.descMsg = responseInfo.a();
        // videoId prefers uploadKey and falls back to a value built from sliceId. When both are
        // empty, it keeps the hash that VideoUploadListener wrote on video success.
        if (TextUtils.isEmpty(uploader.uploadKey)) {
            if (!TextUtils.isEmpty(uploader.sliceId)) {
                uploader.result.videoId = SpanTextFormatter.appendBoth(new StringBuilder(), uploader.sliceId, "");
            }
        } else {
            uploader.result.videoId = uploader.uploadKey;
        }
        PublishResult failedResult = uploader.result;
        failedResult.vid = uploader.uploadKey;
        failedResult.mid = uploader.duration;
        failedResult.smid = uploader.sliceId;
        PublishListener publishListener = uploader.listener;
        // The failure is delivered through onSuccess, and retCode is what tells it apart. Clearing
        // the listener afterwards stops a second delivery.
        if (publishListener != null) {
            publishListener.onSuccess(failedResult);
            uploader.listener = null;
        }
    }

    @Override
    public final void g(JSONObject response) {
        String hash = response.optString("hash");
        String fileHash = androidx.drawerlayout.a_2.f(this.coverFile);
        XlogLogger.logWithTag("WSUploadVideoManager", "responseCoverJSON : " + response.toString() + " fileHash: " + fileHash);
        // The server's hash must equal the value androidx.drawerlayout.a_2.f returns for the local
        // cover file. A mismatch fails the cover step with retCode 1004 and sdkCode 1010.
        if (!TextUtils.equals(fileHash, hash)) {
            HashSet<String> errors = new HashSet<>();
            // The set holds a single entry, "[-1] err cover hash verification", and its toString
            // becomes descMsg.
            errors.add(String.format("[%s] %s", -1, "err cover hash verification"));
            uploader.result.serverId = uploader.signatureBean.getServiceid();
            PublishResult publishResult = uploader.result;
            publishResult.coverUrl = "";
            publishResult.retCode = 1004;
            publishResult.sdkCode = 1010;
            if (!TextUtils.isEmpty(uploader.uploadKey)) {
                uploader.result.videoId = uploader.uploadKey;
            } else if (!TextUtils.isEmpty(uploader.sliceId)) {
                uploader.result.videoId = SpanTextFormatter.appendBoth(new StringBuilder(), uploader.sliceId, "");
            }
            PublishResult failedResult = uploader.result;
            failedResult.vid = uploader.uploadKey;
            failedResult.mid = uploader.duration;
            failedResult.smid = uploader.sliceId;
            failedResult.descMsg = errors.toString();
            PublishListener publishListener = uploader.listener;
            if (publishListener != null) {
                publishListener.onSuccess(uploader.result);
                uploader.listener = null;
            }
            return;
        }
        // On a matching hash, coverUrl is domain + "/" + fileName, the same name
        // VideoUploadListener passed to configureUpload before chaining this step. retCode 0 and
        // sdkCode -1 mark success.
        uploader.result.serverId = uploader.signatureBean.getServiceid();
        uploader.result.coverUrl = uploader.domain + "/" + uploader.fileName;
        PublishResult publishResult = uploader.result;
        publishResult.playDomain = uploader.domain;
        publishResult.retCode = 0;
        publishResult.sdkCode = -1;
        if (!TextUtils.isEmpty(uploader.uploadKey)) {
            uploader.result.videoId = uploader.uploadKey;
        } else if (!TextUtils.isEmpty(uploader.sliceId)) {
            uploader.result.videoId = SpanTextFormatter.appendBoth(new StringBuilder(), uploader.sliceId, "");
        }
        PublishResult finalResult = uploader.result;
        finalResult.vid = uploader.uploadKey;
        finalResult.mid = uploader.duration;
        finalResult.smid = uploader.sliceId;
        PublishListener publishListener = uploader.listener;
        if (publishListener != null) {
            publishListener.onSuccess(uploader.result);
            uploader.listener = null;
        }
    }
}
