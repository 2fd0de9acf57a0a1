/*
 * Receives the callbacks for the video-file step that WsVideoUploader.release sets up, and turns
 * them into progress reports and a PublishResult on the uploader's shared fields. Progress in e
 * stores the video total in uploader.uploadedBytes, which CoverUploadListener uses to offset its
 * own progress. On completion, i checks the server hash against the local file. On success it
 * either delivers the result or, when a cover path is set, reconfigures the uploader and chains a
 * CoverUploadListener, which delivers the result later. g turns an error set into a failure
 * result, pulling a numeric code out of embedded JSON when it can.
 */
package com.dalveren.video.feedvideolibrary.wscloud;

import app.text.MessageFormatter;

import android.text.TextUtils;

import androidx.transition.q;

import com.chinanetcenter.wcs.android.api.d;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishListener;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishResult;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class VideoUploadListener extends q {
    public final WsVideoUploader uploader;
    public final File videoFile;

    public VideoUploadListener(WsVideoUploader uploader, File file) {
        this.uploader = uploader;
        this.videoFile = file;
    }

    @Override
    public final void e(long uploaded, long total) {
        // uploadedBytes stores the total video size reported here, not the bytes sent so far.
        // Adding coverSize makes the total span video and cover, e.g. 300 of a 1000-byte video
        // with a 200-byte cover reports 300 of 1200.
        uploader.uploadedBytes = total;
        XlogLogger.logWithTag("WSUploadVideoManager", "uploaded: " + uploaded + ", mVideoFileSize: " + total + ", videoandcover size: " + (uploader.uploadedBytes + uploader.coverSize) + "\r\n");
        PublishListener publishListener = uploader.listener;
        if (publishListener != null) {
            publishListener.onPublicProgress(uploaded, uploader.uploadedBytes + uploader.coverSize);
        }
    }

    @Override
    public final void i(JSONObject response) {
        String key = response.optString("key");
        String hash = response.optString("hash");
        String fileHash = androidx.drawerlayout.a_2.f(this.videoFile);
        XlogLogger.logWithTag("WSUploadVideoManager", "responseJSON : " + response.toString() + " fileHash: " + fileHash);
        // A mismatch between the response hash and androidx.drawerlayout.a_2.f of the local video
        // fails with retCode 1003 and sdkCode 1009, and no cover step follows.
        if (!TextUtils.equals(fileHash, hash)) {
            HashSet<String> errors = new HashSet<>();
            errors.add(String.format("[%s] %s", -1, "err video hash verification"));
            uploader.result.serverId = uploader.signatureBean.getServiceid();
            PublishResult publishResult = uploader.result;
            publishResult.videoUrl = "";
            publishResult.retCode = 1003;
            publishResult.sdkCode = 1009;
            publishResult.descMsg = errors.toString();
            publishResult.videoSize = uploader.uploadedBytes;
            // videoId prefers uploadKey, then "" + sliceId; if both are empty, the field is left
            // unchanged.
            if (TextUtils.isEmpty(uploader.uploadKey)) {
                if (!TextUtils.isEmpty(uploader.sliceId)) {
                    uploader.result.videoId = "" + uploader.sliceId;
                }
            } else {
                uploader.result.videoId = uploader.uploadKey;
            }
            PublishResult failedResult = uploader.result;
            failedResult.vid = uploader.uploadKey;
            failedResult.mid = uploader.duration;
            failedResult.smid = uploader.sliceId;
            PublishListener publishListener = uploader.listener;
            if (publishListener != null) {
                publishListener.onSuccess(failedResult);
                uploader.listener = null;
            }
            return;
        }
        uploader.result.serverId = uploader.signatureBean.getServiceid();
        // On success, the URL is domain plus the response key, and videoId is the server hash,
        // whereas the failure paths use uploadKey or sliceId.
        uploader.result.videoUrl = uploader.domain + "/" + key;
        PublishResult publishResult = uploader.result;
        publishResult.playDomain = uploader.domain;
        publishResult.retCode = 0;
        publishResult.sdkCode = -1;
        publishResult.videoId = hash;
        publishResult.videoSize = uploader.uploadedBytes;
        publishResult.vid = uploader.uploadKey;
        publishResult.mid = uploader.duration;
        publishResult.smid = uploader.sliceId;
        // With a cover path set, the result is not delivered here; it stays on uploader.result
        // until CoverUploadListener fills in the cover fields and calls onSuccess.
        if (!TextUtils.isEmpty(uploader.coverPath)) {
            // the video is done, upload the cover next
            String coverPath = uploader.coverPath;
            XlogLogger.logSimple("WSUploadVideoManager", MessageFormatter.concat("test slice path ", coverPath));
            File coverFile = new File(coverPath);
            XlogLogger.logSimple("WSUploadVideoManager", "file exists " + coverFile.exists() + " can read " + coverFile.canRead());
            // Rebuilds the file parameters from fileName before the cover file and a new
            // CoverUploadListener are passed to d.j. For example, a name with neither .mp4 nor
            // .aac gets image/jpeg.
            uploader.configureUpload(uploader.fileName);
            d.j(uploader.context, uploader.token, coverFile, new CoverUploadListener(uploader, coverFile));
        } else {
            PublishListener publishListener = uploader.listener;
            if (publishListener != null) {
                publishListener.onSuccess(uploader.result);
                uploader.listener = null;
            }
        }
    }

    @Override
    public final synchronized void g(HashSet<String> errors) {
        XlogLogger.logMessage("WSUploadVideoManager", "errorMessage : " + errors.toString());
        try {
            String message = "";
            // HashSet iteration order is unspecified, so when there are several non-empty
            // messages, which one is used can vary. If every entry is empty, message ends as the
            // empty string and no code is parsed.
            if (errors.size() > 0) {
                // take the first non-empty message
                Iterator<String> iterator = errors.iterator();
                while (iterator.hasNext()) {
                    message = iterator.next();
                    if (!TextUtils.equals(message, "")) {
                        break;
                    }
                }
            }
            if (!TextUtils.equals(message, "")) {
                // The code is read from the first "{" through the first "}", e.g. [403]
                // {"code":"31"} yields sdkCode 31. Nested braces cut the JSON short. A parse
                // error, a missing code or a non-numeric code is caught and logged, leaving
                // sdkCode unchanged.
                int start = message.indexOf("{");
                int end = message.indexOf("}") + 1;
                if (end > start && start >= 0 && end >= 0) {
                    String jsonStr = message.substring(start, end);
                    XlogLogger.logMessage("WSUploadVideoManager", "msg jsonStr : " + jsonStr);
                    String code = new JSONObject(jsonStr).getString("code");
                    if (code != null && code.length() > 0) {
                        uploader.result.sdkCode = Integer.parseInt(code);
                    }
                }
            }
        } catch (Throwable e) {
            XlogLogger.logMessage("WSUploadVideoManager", "e : " + e);
        }
        new com.google.gson.JsonObject();
        uploader.result.serverId = uploader.signatureBean.getServiceid();
        PublishResult publishResult = uploader.result;
        publishResult.videoUrl = "";
        // Whatever sdkCode was parsed, the result fails with retCode 1003 and the whole error set
        // as descMsg.
        publishResult.retCode = 1003;
        publishResult.descMsg = errors.toString();
        publishResult.videoSize = uploader.uploadedBytes;
        if (TextUtils.isEmpty(uploader.uploadKey)) {
            if (!TextUtils.isEmpty(uploader.sliceId)) {
                uploader.result.videoId = "" + uploader.sliceId;
            }
        } else {
            uploader.result.videoId = uploader.uploadKey;
        }
        PublishResult failedResult = uploader.result;
        failedResult.vid = uploader.uploadKey;
        failedResult.mid = uploader.duration;
        failedResult.smid = uploader.sliceId;
        PublishListener publishListener = uploader.listener;
        if (publishListener != null) {
            publishListener.onSuccess(failedResult);
            uploader.listener = null;
        }
    }
}
