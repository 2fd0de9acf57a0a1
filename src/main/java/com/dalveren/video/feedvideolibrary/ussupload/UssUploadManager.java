/*
 * Adapts the feed upload task interface onto the common USS upload manager. The two start methods
 * convert the feed signature into the common form, optionally swap in a QUIC upload domain, and
 * store paths, token and ids on the uploader through initialize. release then validates that state
 * and starts a slice upload session for either a video or a voice file. Events reach the feed
 * listener through a UssUploadAdapter, so setListener must be called with a PublishListener before
 * release for any callback to arrive.
 */
package com.dalveren.video.feedvideolibrary.ussupload;

import android.content.Context;
import android.text.TextUtils;


import com.dalveren.sz.common.ussupload.UploadConfig;
import com.dalveren.sz.common.ussupload.UploadListener;
import com.dalveren.sz.common.ussupload.UploadManager;
import com.dalveren.sz.common.ussupload.VideoUploadCallback;
import com.dalveren.sz.common.ussupload.VoiceUploadCallback;
import com.dalveren.sz.common.ussupload.bean.SignatureBean;
import com.dalveren.sz.common.ussupload.ussupload.FileUploadSession;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;
import com.dalveren.video.feedvideolibrary.upload.UploadTask;
import com.dalveren.video.feedvideolibrary.upload.UploadVideoSDKManager;

import java.io.File;

public final class UssUploadManager extends UploadTask {
    public String uploadId;
    public UploadManager uploader;
    /**
     * Creates the USS uploader; the start methods store upload state on it and release reads that
     * state back.
     */
    public UssUploadManager(Context context) {
        this.uploader = new UploadManager(context);
    }

    /**
     * Copies each field of the feed signature into the common SignatureBean one for one; a null
     * signature throws NullPointerException.
     */
    public static SignatureBean toCommonSignature(com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean signature) {
        SignatureBean signatureBean = new SignatureBean();
        signatureBean.setAccesskey(signature.getAccesskey());
        signatureBean.setAndroidpoolsize(signature.getAndroidpoolsize());
        signatureBean.setBucket(signature.getBucket());
        signatureBean.setDomain(signature.getDomain());
        signatureBean.setMode(signature.getMode());
        signatureBean.setSecretkey(signature.getSecretkey());
        signatureBean.setServiceid(signature.getServiceid());
        signatureBean.setSlicesize(signature.getSlicesize());
        signatureBean.setToken(signature.getToken());
        signatureBean.setUploaddomain(signature.getUploaddomain());
        return signatureBean;
    }

    @Override
    public final void startPreUpload(com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean signature, String videoPath, String coverPath, String voicePath, String token, String videoId, UploadVideoSDKManager.QuicConfig quicConfig) {
        com.dalveren.sz.common.ussupload.bean.SignatureBean commonSignature = toCommonSignature(signature);
        // With QUIC enabled, the config's upload domain replaces the signature's domain before the
        // signature is handed to the uploader.
        if ((quicConfig != null) && (quicConfig.isUseQuic)) {
            commonSignature.setUploaddomain(quicConfig.uploadDomain);
        }
        // The pre-upload passes the string video id with -1 as the numeric id, and places the
        // paths in different argument slots than startUploadFile does.
        uploader.initialize(commonSignature, videoPath, "", coverPath, voicePath, "", token, videoId, -1L);
    }

    @Override
    public final void startUploadFile(com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean signature, String videoPath, String coverPath, String voicePath, String token, long videoId, String uploadId, UploadVideoSDKManager.QuicConfig quicConfig) {
        com.dalveren.sz.common.ussupload.bean.SignatureBean commonSignature = toCommonSignature(signature);
        // Kept so the adapter can report it as smid on success.
        this.uploadId = uploadId;
        if ((quicConfig != null) && (quicConfig.isUseQuic)) {
            commonSignature.setUploaddomain(quicConfig.uploadDomain);
        }
        // Here the string video id is empty and the numeric id is passed instead.
        uploader.initialize(commonSignature, "", videoPath, coverPath, "", voicePath, token, "", videoId);
    }

    /**
     * Despite its name, this method runs the upload: it checks the uploader's state, starts a
     * slice session, and reports a start event and at most one error code. Nothing happens, not
     * even a callback, when the uploader or its context is null.
     */
    @Override
    public final void release() {
        UploadManager manager = uploader;
        if (manager != null && manager.context != null) {
            UssUploadLogUtils.info("startUpload   mVideoPath   : " + manager.videoPath
                    + "  mCoverPath " + manager.coverPath + "  mVoicePath " + manager.voicePath);
            // The cover size is reset first, so a missing or empty cover path leaves it at zero.
            manager.coverFileSize = 0L;
            if (!androidx.drawerlayout.a_2.k(manager.coverPath)) {
                File coverFile = new File(manager.coverPath);
                if (coverFile.exists() && coverFile.isFile()) {
                    manager.coverFileSize = coverFile.length();
                    UssUploadLogUtils.debug("USSUploadManager", "coverfileSize " + manager.coverFileSize);
                } else {
                    UssUploadLogUtils.debug("USSUploadManager",
                            "file doesn't exist or is not a file " + manager.coverPath);
                }
            }
            SignatureBean signature = manager.signature;
            // 1012 is the default, so a missing signature, an empty token, or having neither a
            // video id nor a media id all report 1012.
            int errorCode = 1012;
            if (signature == null) {
                UploadListener listener = manager.listener;
                if (listener != null) {
                    ((UssUploadAdapter) listener).listener.onError(1012);
                }
            } else {
                UploadListener listener = manager.listener;
                if (listener != null) {
                    // The start event carries the signature's service id and is sent before the
                    // file checks, so an error can still follow it.
                    String serviceId = signature.getServiceid();
                    ((UssUploadAdapter) listener).listener.onStartPublish(serviceId);
                }
                // The video path is preferred; the voice path is used when there is no video
                String filePath;
                if (!TextUtils.isEmpty(manager.videoPath)) {
                    filePath = manager.videoPath;
                } else if (!TextUtils.isEmpty(manager.voicePath)) {
                    filePath = manager.voicePath;
                } else {
                    filePath = "";
                }
                UssUploadLogUtils.info("test slice path " + filePath);
                if (TextUtils.isEmpty(manager.token)) {
                    UssUploadLogUtils.info("publishVideo invalid UGCSignature");
                } else if (TextUtils.isEmpty(filePath)) {
                    UssUploadLogUtils.info("publishVideo invalid filePath");
                    errorCode = 1013;
                } else {
                    boolean fileReady;
                    try {
                        File file = new File(filePath);
                        String name = file.getName();
                        UssUploadLogUtils.info("file exists " + file.exists() + " can read "
                                + file.canRead() + " fileName: " + name);
                        // Any exception while inspecting the file counts as not ready and reports
                        // 1014.
                        fileReady = file.isFile() && file.exists();
                    } catch (Exception e) {
                        fileReady = false;
                    }
                    if (!fileReady) {
                        errorCode = 1014;
                    } else if (!TextUtils.isEmpty(manager.coverPath) && !new File(manager.coverPath).exists()) {
                        // A cover path that is set but names no existing file fails with 1016; an
                        // empty cover path is allowed.
                        errorCode = 1016;
                    } else {
                        FileUploadSession session = new FileUploadSession();
                        // Slice size and pool size override the session defaults only when both
                        // are positive.
                        if (manager.signature.getSlicesize() > 0 && manager.signature.getAndroidpoolsize() > 0) {
                            int sliceSize = manager.signature.getSlicesize();
                            int poolSize = manager.signature.getAndroidpoolsize();
                            UploadConfig config = session.config;
                            config.mSliceSize = sliceSize;
                            config.mPoolSize = poolSize;
                        }
                        // A non-empty string video id selects the video route; otherwise a media
                        // id other than -1 selects the voice route. With neither, no upload
                        // starts.
                        if (!TextUtils.isEmpty(manager.videoId)) {
                            String videoId = manager.videoId;
                            String uploadDomain = manager.signature.getUploaddomain();
                            String token = manager.token;
                            String bucket = manager.signature.getBucket();
                            VideoUploadCallback callback = new VideoUploadCallback(manager);
                            session.videoId = videoId;
                            session.mediaId = -1L;
                            session.startUpload(uploadDomain, token, bucket, filePath, "video", callback);
                        } else {
                            long mediaId = manager.mid;
                            if (mediaId != -1L) {
                                String uploadDomain = manager.signature.getUploaddomain();
                                String token = manager.token;
                                String bucket = manager.signature.getBucket();
                                VoiceUploadCallback callback = new VoiceUploadCallback(manager);
                                session.mediaId = mediaId;
                                session.videoId = "";
                                session.startUpload(uploadDomain, token, bucket, filePath, "voice", callback);
                            }
                        }
                        // Success mirrors the route choice above, so 0 is set only when one of the
                        // two uploads was started.
                        if (!TextUtils.isEmpty(manager.videoId) || manager.mid != -1L) {
                            errorCode = 0;
                        }
                    }
                }
                // On success, no event is sent here beyond the start event.
                if (errorCode != 0) {
                    UploadListener errorListener = manager.listener;
                    if (errorListener != null) {
                        ((UssUploadAdapter) errorListener).listener.onError(errorCode);
                    }
                }
            }
        }
    }

    @Override
    public final void setListener(com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishListener listener) {
        // Wraps the feed listener so USS callbacks, and the casts in release, go through a
        // UssUploadAdapter bound to this manager.
        setListener(new UssUploadAdapter(this, listener));
    }

    /** The adapter becomes the USS uploader's listener, which startUpload reports through. */
    public final void setListener(UploadListener listener) {
        uploader.listener = listener;
    }

    @Override
    public final void cancel() {
    }

}
