/*
 * Drives one video-file upload, optionally followed by a cover image, and reports progress and the
 * outcome through a PublishListener. startPreUpload or startUploadFile must run first, to fill the
 * public fields and create the PublishResult. release then checks the inputs and passes the file
 * to d.i together with a VideoUploadListener. The listeners read and write this object's fields
 * directly, including result, listener, uploadedBytes and coverSize, and the video listener chains
 * the cover step. configureUpload writes the static fields d1.g and d.b, and removeSliceCache
 * drops a cached entry keyed by file name and token scope.
 */
package com.dalveren.video.feedvideolibrary.wscloud;

import text.SqlTransportHelper;
import app.text.MessageFormatter;
import app.text.SpanTextHelper;

import android.content.Context;
import android.text.TextUtils;


import com.chinanetcenter.wcs.android.api.g;
import com.google.android.play.core.assetpacks.d1;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishListener;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishResult;
import com.dalveren.video.feedvideolibrary.upload.UploadTask;
import com.dalveren.video.feedvideolibrary.upload.UploadVideoSDKManager;
import com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class WsVideoUploader extends UploadTask {
    public String coverPath;
    public String domain;
    public String fileName;
    public String filePath;
    public String hashKey;
    public PublishListener listener;
    public String sliceKey;
    public String sliceName;
    public String token;
    public String uploadKey;
    public String sliceId;
    public PublishResult result;
    public long duration;
    /**
     * uploadedBytes is set by VideoUploadListener to the video's total size, and coverSize is set
     * in release. Together they form the progress total.
     */
    public long uploadedBytes = 0;
    public long coverSize = 0;
    public Context context;

    public WsVideoUploader(Context context) {
        this.context = context;
        com.chinanetcenter.wcs.android.api.d.g(512);
    }

    @Override
    public final void setListener(PublishListener listener) {
        this.listener = listener;
    }

    @Override
    public final void cancel() {
    }

    /**
     * Requires a non-null signatureBean, which release checks before calling. The signature's
     * uploaddomain is used when it is non-empty; otherwise the fixed upload-node address is used.
     * Either value is stored in the static d1.g.
     */
    public final void configureUpload(String name) {
        boolean noUploadDomain = TextUtils.isEmpty(this.signatureBean.getUploaddomain());
        String fallbackDomain = "your upload domain";
        if (!noUploadDomain) {
            String uploaddomain = this.signatureBean.getUploaddomain();
            ExecutorService executorService = com.chinanetcenter.wcs.android.api.d.a_5;
            if (uploaddomain != null) {
                d1.g = !TextUtils.isEmpty(uploaddomain) ? uploaddomain : fallbackDomain;
            }
        } else {
            ExecutorService executorService = com.chinanetcenter.wcs.android.api.d.a_5;
            d1.g = !TextUtils.isEmpty("https://upload-node.example") ? "https://upload-node.example" : fallbackDomain;
        }
        com.chinanetcenter.wcs.android.a_2 config = new com.chinanetcenter.wcs.android.a_2();
        config.a = 3;
        config.b = 60000;
        config.d = 2;
        config.c = 30000;
        com.chinanetcenter.wcs.android.api.d.h(config);
        g fileParams = new g();
        fileParams.a = name;
        // The MIME type is chosen by substring, so "a.mp4.jpg" contains ".mp4" and gets video/mp4.
        // Names containing neither .mp4 nor .aac get image/jpeg.
        if (name.contains(".mp4")) {
            fileParams.b = "video/mp4";
        } else if (name.contains(".aac")) {
            fileParams.b = "audio/aac";
        } else {
            fileParams.b = "image/jpeg";
        }
        // The parameters are stored in the static d.b rather than returned, so each call
        // overwrites the previous one.
        com.chinanetcenter.wcs.android.api.d.b = fileParams;
    }

    /**
     * Builds the key name + ":" + scope, where scope comes from the JSON that
     * androidx.cardview.a_2.g returns for the third colon-separated part of the token. A token
     * without exactly three parts, or JSON that fails to parse, leaves scope empty, e.g. the key
     * "clip.mp4:". token must be non-null; release calls this only after checking that it is
     * non-empty.
     */
    public final void removeSliceCache(String name) {
        StringBuilder cacheKey = SpanTextHelper.builderOf(name, ":");
        String[] parts = this.token.split(":");
        String scope = "";
        if (parts.length == 3) {
            String policy = androidx.cardview.a_2.g(parts[2]);
            try {
                scope = new JSONObject(policy).optString("scope", "");
            } catch (Exception ignored) {
            }
        }
        String key = cacheKey.append(scope).toString();
        com.chinanetcenter.wcs.android.entity.b_2 sliceCache = com.chinanetcenter.wcs.android.entity.c.h().j(key);
        androidx.camera.core.impl.utils.b_2.y("WSUploadVideoManager", "sliceCache  " + sliceCache + "  fileHash  " + key);
        // Removal from c.b happens while holding the lock of the object that c.h() returns; a null
        // lookup removes nothing.
        synchronized (com.chinanetcenter.wcs.android.entity.c.h()) {
            if (sliceCache != null) {
                com.chinanetcenter.wcs.android.entity.c.b.remove(sliceCache);
            }
        }
    }

    @Override
    public final void release() {
        // A null result means neither start method has run, so release returns without notifying
        // the listener.
        if (this.result == null) {
            return;
        }
        // coverSize is recomputed on every run. It stays 0 when coverPath is empty or is not a
        // regular file, and then the progress totals cover the video alone.
        this.coverSize = 0L;
        if (!TextUtils.isEmpty(this.coverPath)) {
            File coverFile = new File(this.coverPath);
            if (coverFile.exists() && coverFile.isFile()) {
                this.coverSize = coverFile.length();
                androidx.camera.core.impl.utils.b_2.y("WSUploadVideoManager", "coverfileSize " + this.coverSize);
            } else {
                androidx.camera.core.impl.utils.b_2.y("WSUploadVideoManager", "file doesn't exist or is not a file " + this.coverPath);
            }
        }
        // Without a signature bean, the listener gets 1012 before onStartPublish is ever called.
        // configureUpload and both listeners dereference signatureBean.
        if (this.signatureBean == null) {
            PublishListener publishListener = this.listener;
            if (publishListener != null) {
                publishListener.onError(1012);
            }
            return;
        }
        PublishListener startListener = this.listener;
        if (startListener != null) {
            startListener.onStartPublish(this.signatureBean.getServiceid());
        }
        String path;
        // filePath, set by startPreUpload, takes priority over sliceKey, set by startUploadFile.
        // Each start method blanks the other's field, so normally only one is non-empty.
        if (!TextUtils.isEmpty(this.filePath)) {
            path = this.filePath;
        } else if (!TextUtils.isEmpty(this.sliceKey)) {
            path = this.sliceKey;
        } else {
            path = "";
        }
        XlogLogger.logSimple("WSUploadVideoManager", MessageFormatter.concat("test slice path ", path));
        int i = 0;
        // Error codes: 1012 for no token, 1013 for no path, 1014 for an unusable video file. 1016
        // means coverPath is set but no file exists at it.
        if (TextUtils.isEmpty(this.token)) {
            XlogLogger.logMessage("WSUploadVideoManager", "publishVideo invalid UGCSignature");
            i = 1012;
        } else if (TextUtils.isEmpty(path)) {
            XlogLogger.logMessage("WSUploadVideoManager", "publishVideo invalid filePath");
            i = 1013;
        }
        if (i == 0) {
            File videoFile = null;
            boolean isValidFile = false;
            String videoName = "";
            try {
                videoFile = new File(path);
                videoName = videoFile.getName();
                // The cached slice entry for this file name is dropped before the file is passed
                // to d.i.
                removeSliceCache(videoName);
                XlogLogger.logSimple("WSUploadVideoManager", "file exists " + videoFile.exists() + " can read " + videoFile.canRead() + " fileName: " + videoName);
                if (videoFile.isFile() && videoFile.exists()) {
                    isValidFile = true;
                }
            } catch (Exception e) {
                isValidFile = false;
            }
            // A path that is not an existing regular file gives 1014, whatever the cover state. A
            // valid file gives 0 unless coverPath is non-empty and missing; e.g. coverPath
            // "/x/cover.jpg" with no file there gives 1016.
            i = !isValidFile ? 1014 : (TextUtils.isEmpty(this.coverPath) || new File(this.coverPath).exists()) ? 0 : 1016;
            if (i == 0) {
                g fileParams = new g();
                String uploadName = "";
                // sliceName, from startPreUpload, is preferred over hashKey, from startUploadFile.
                // If both are empty, configureUpload is skipped, so the static settings from an
                // earlier call remain, and the local parameters get an empty name and image/jpeg.
                if (!TextUtils.isEmpty(this.sliceName)) {
                    configureUpload(this.sliceName);
                    uploadName = this.sliceName;
                } else if (!TextUtils.isEmpty(this.hashKey)) {
                    configureUpload(this.hashKey);
                    uploadName = this.hashKey;
                }
                fileParams.a = uploadName;
                if (uploadName.contains(".mp4")) {
                    fileParams.b = "video/mp4";
                } else if (uploadName.contains(".aac")) {
                    fileParams.b = "audio/aac";
                } else {
                    fileParams.b = "image/jpeg";
                }
                // The token is logged as *** rather than its value.
                XlogLogger.logWithTag("WSUploadVideoManager", SqlTransportHelper.concatThree("fileName:", videoName, ",signature:").append("***").toString());
                com.chinanetcenter.wcs.android.api.d.i(videoName, this.context, this.token, videoFile, new VideoUploadListener(this, videoFile), fileParams);
            }
        }
        // A nonzero code from the checks above reaches the listener once through onError, and d.i
        // is never called.
        if (i != 0) {
            PublishListener errorListener = this.listener;
            if (errorListener != null) {
                errorListener.onError(i);
            }
        }
    }

    @Override
    public final void startPreUpload(SignatureBean signatureBean, String filePath, String coverPath, String sliceName, String fileName, String uploadKey, UploadVideoSDKManager.QuicConfig quicConfig) {
        // Clears hashKey and sliceKey, sets duration to -1 and creates a fresh PublishResult, so
        // the listeners never write into a previous run's result.
        this.hashKey = "";
        this.sliceKey = "";
        this.duration = -1L;
        this.filePath = filePath;
        this.coverPath = coverPath;
        this.token = signatureBean.getToken();
        this.domain = signatureBean.getDomain();
        this.sliceName = sliceName;
        this.fileName = fileName;
        this.uploadKey = uploadKey;
        this.result = new PublishResult();
        // An empty signature domain falls back to the fixed video CDN address, which both
        // listeners use to build videoUrl and coverUrl.
        if (TextUtils.isEmpty(this.domain)) {
            this.domain = "https://video-cdn.example";
        }
    }

    @Override
    public final void startUploadFile(SignatureBean signatureBean, String sliceKey, String coverPath, String hashKey, String fileName, long duration, String sliceId, UploadVideoSDKManager.QuicConfig quicConfig) {
        // Blanks the pre-upload fields, so release takes sliceKey as the path and hashKey as the
        // upload name. duration and sliceId later become result.mid and result.smid.
        this.sliceName = "";
        this.filePath = "";
        this.uploadKey = "";
        this.sliceKey = sliceKey;
        this.coverPath = coverPath;
        this.token = signatureBean.getToken();
        this.domain = signatureBean.getDomain();
        this.hashKey = hashKey;
        this.fileName = fileName;
        this.duration = duration;
        this.sliceId = sliceId;
        this.result = new PublishResult();
        if (TextUtils.isEmpty(this.domain)) {
            this.domain = "https://video-cdn.example";
        }
    }
}
