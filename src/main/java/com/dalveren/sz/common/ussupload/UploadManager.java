/*
 * Holds the state of one publish, including signature, paths, suffixes, sizes and the shared
 * PublishResult, which the video, voice and cover callbacks read and write. initialize must run
 * before any upload, because it sets signature, token and domain and creates result. upload starts
 * the cover transfer through a FileUploadSession reporting to a CoverUploadCallback. The video and
 * voice callbacks call upload on success when a cover path is given, so the cover follows the
 * first file.
 */
package com.dalveren.sz.common.ussupload;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.sz.common.ussupload.bean.SignatureBean;
import com.dalveren.sz.common.ussupload.ussupload.FileUploadSession;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;
import com.dalveren.sz.log.SZLogger;

import java.io.File;

public final class UploadManager {

    public final Context context;
    public SignatureBean signature;
    /**
     * Callbacks check this before reporting and set it to null after delivering a result.
     */
    public UploadListener listener;
    public String videoPath;
    public String voicePath;
    public String coverPath;
    public String token;
    public String domain;
    public String voiceName;
    public String videoSuffix;
    public String coverSuffix;
    public long mid;
    public String videoId;
    public PublishResult result;
    /**
     * videoFileSize is taken from the totals in video or voice progress and serves as the offset
     * for cover progress.
     */
    public long videoFileSize = 0, coverFileSize = 0;

    public void initialize(SignatureBean signature, String videoPath, String voicePath, String coverPath,
                         String videoName, String voiceName, String coverName, String videoId,long mid) {

        this.signature = signature;
        this.voiceName = voiceName;
        this.voicePath = voicePath;
        this.mid = mid;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        // Token and domain are read from the signature, so signature must not be null here.
        this.token = signature.getToken();
        this.domain = signature.getDomain();
        this.videoId = videoId;
        // a video takes precedence over a voice file
        if(!androidx.drawerlayout.a_2.k(videoPath))
            videoSuffix = ".mp4";
        else if(!androidx.drawerlayout.a_2.k(voicePath))
            this.voiceName = ".aac";
        if(!androidx.drawerlayout.a_2.k(coverPath))
            coverSuffix = ".jpg";


        UssUploadLogUtils.error("USSUploadManager", "mVideoName   mCoverName   mVoiceName: " + videoName + "   " + coverName + "  " + voiceName);

        // A new result is created on each call, so reinitialising a manager starts from empty
        // fields.
        result = new PublishResult();
    }

    /**
     * Keeps the context and hands it to the logger; all other state comes from initialize.
     */
    public UploadManager(@NonNull Context context) {
        this.context = context;
        SZLogger.setContext(context);
    }

    public static void upload(final UploadManager manager) {
        // Only the cover file is uploaded by this method.
        final String slicePath = manager.coverPath;
        UssUploadLogUtils.info("test slice path " + slicePath);
        final File testFile = new File(slicePath);
        UssUploadLogUtils.info("file exists " + testFile.exists() + " can read " + testFile.canRead());
        FileUploadSession session = new FileUploadSession();
        // use the slice and pool sizes from the signature when both are set
        if (manager.signature.getSlicesize() > 0 && manager.signature.getAndroidpoolsize() > 0){
            int packageSize    = manager.signature.getSlicesize();
            int poolSize = manager.signature.getAndroidpoolsize();
            // The signature's values are written into the session's config before startUpload is
            // called.
            UploadConfig config = session.config;
            config.mSliceSize = packageSize;
            config.mPoolSize = poolSize;
        }

        session.videoId = manager.videoId;
        session.mediaId = manager.mid;
        // The upload is tagged "image" and reports to a CoverUploadCallback bound to this manager.
        session.startUpload(manager.signature.getUploaddomain(), manager.token, manager.signature.getBucket(), slicePath, "image", new CoverUploadCallback(manager));
    }
}
