/*
 * Uploads a media file and an optional cover image to S3 through the AWS TransferUtility, and
 * reports start, progress, success and failure to a PublishListener. The constructor builds
 * separate transfer utilities for the media endpoint and the cover endpoint. startPreUpload
 * (video) and/or startUploadFile (audio) record paths and ids, and release() then starts the
 * transfer. The media upload runs first; when it completes, the cover upload starts with its
 * progress offset by the media size, and success is sent only after the last upload finishes.
 * Terminal reports from the transfer listeners clear callback.
 */
package com.dalveren.video.feedvideolibrary.awscloud;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.upload.PublishApi;
import com.dalveren.video.feedvideolibrary.upload.UploadTask;
import com.dalveren.video.feedvideolibrary.upload.UploadVideoSDKManager.QuicConfig;
import com.dalveren.video.feedvideolibrary.upload.PublishApi.PublishListener;
import com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class S3UploadVideoManager extends UploadTask {

    private static final String TAG = "AWSS3UploadVideoManager";

    /**
     * Set even when the constructor rejects the bean, so error results can still carry its service
     * id.
     */
    public final SignatureBean signature;

    /**
     * Both stay null when the constructor rejects the bean. A null transferUtility makes release()
     * do nothing, and a null coverTransferUtility makes the cover step return silently.
     */
    public TransferUtility transferUtility;
    public TransferUtility coverTransferUtility;

    /**
     * True when only startUploadFile supplied the path. It selects the .aac key, the audio content
     * type and the audioId-based URL instead of the .mp4 ones.
     */
    public boolean isAudio;
    public String localFilePath;
    public String coverFilePath;
    public String videoMediaId;

    public long audioId;
    public String coverId;
    public String coverUploadKey;

    /**
     * Byte lengths read in release(); videoSize also serves as the offset for cover progress.
     */
    public long videoSize;
    public long coverSize;

    public TransferObserver videoObserver;
    public TransferObserver coverObserver;

    public PublishApi.PublishListener callback;

    public S3UploadVideoManager(@NonNull Context context,
            PublishListener callback,
            SignatureBean signatureBean) {
        this.callback = callback;
        this.signature = signatureBean;
        // If a key or the bucket is missing, the utilities are never built, so the object stays
        // unable to upload after 1012 has been sent.
        if (signatureBean.getAccesskey() == null
                || signatureBean.getSecretkey() == null
                || signatureBean.getBucket() == null) {
            XlogLogger.logMessage(TAG, "Invalid signatureBean! " +  signatureBean);
            sendErrorCallback(1012, "Error: signatureBean is invalid");
            return;
        }
        transferUtility = createTransferUtility(context, signatureBean, false);
        coverTransferUtility = createTransferUtility(context, signatureBean, true);
    }

    /**
     * A non-empty filePath makes this a video upload; token becomes the media id used in the .mp4
     * key and in the metadata.
     */
    @Override
    public final void startPreUpload(SignatureBean bean, String filePath,
            String coverPath, String videoFilePath,
            String audioFilePath, String token, QuicConfig quicConfig) {
        if (!TextUtils.isEmpty(filePath)) {
            localFilePath = filePath;
            this.isAudio = false;
        }
        coverFilePath = coverPath;
        videoMediaId = token;
        coverUploadKey = quicConfig.uploadDomainKey;
    }

    @Override
    public final void startUploadFile(SignatureBean bean, String filePath,
            String coverPath, String videoFilePath, String audioFilePath,
            long videoToken, String coverToken, QuicConfig quicConfig) {
        // The audio path is used only if no video path was recorded first. Calling startPreUpload
        // with a path before this keeps the upload as video, while audioId and coverId are still
        // taken from here.
        if (TextUtils.isEmpty(localFilePath)) {
            localFilePath = filePath;
            isAudio = true;
        }
        coverFilePath = coverPath;
        audioId = videoToken;
        coverId = coverToken;
        coverUploadKey = quicConfig.uploadDomainKey;
    }

    @Override
    public final void setListener(PublishApi.PublishListener listener) {
        this.callback = listener;
    }

    /**
     * Cancels each started transfer and detaches its listener so no callback fires afterwards;
     * transfers that were never started are skipped.
     */
    @Override
    public final void cancel() {
        if (transferUtility != null && videoObserver != null) {
            transferUtility.cancel(videoObserver.getId());
            videoObserver.cleanTransferListener();
        }

        if (coverTransferUtility != null && coverObserver != null) {
            coverTransferUtility.cancel(coverObserver.getId());
            coverObserver.cleanTransferListener();
        }
    }

    /**
     * release() is what starts the upload, so the paths from startPreUpload or startUploadFile
     * must already be set.
     */
    @Override
    public final void release() {
        if (signature == null || transferUtility == null) {
            return;
        }
        final File videoFile = getValidFile(localFilePath, false);
        // An empty cover path yields null without an error, which means no cover upload.
        final File coverFile = getValidFile(coverFilePath, true);
        // getValidFile has already sent 1013 or 1014 for the missing media file.
        if (videoFile == null) {
            return;
        }
        if (coverFile == null && !TextUtils.isEmpty(coverFilePath)) {
            // getValidFile has already reported 1016 for the missing cover.
            callback = null;
            return;
        }
        videoSize = videoFile.length();
        if (coverFile != null) {
            coverSize = coverFile.length();
        }

        // One total covers both files, so progress runs from 0 up to videoSize plus coverSize
        // across the two uploads; for example, 800 plus 200 gives 1000.
        final long totalBytes = videoSize + coverSize;
        if (callback != null) {
            callback.onStartPublish(signature.getServiceid());
            callback.onPublicProgress(0, totalBytes);
        }

        // Audio keys use the numeric audioId, for example 42.aac; video keys use videoMediaId with
        // .mp4.
        final String uploadKey =
                isAudio ? (audioId + ".aac") : (videoMediaId + ".mp4");
        // A listener left from an earlier release() call is detached before the new transfer
        // replaces the observer.
        if (videoObserver != null) {
            videoObserver.cleanTransferListener();
        }
        final ObjectMetadata objMetadata = new ObjectMetadata();
        if (isAudio) {
            objMetadata.setContentType("audio/aac");
        } else {
            objMetadata.setContentType("video/mp4");
        }
        // Bean metadata is copied with its keys and values turned into strings. mms-mediaid is the
        // video media id, else a positive audioId, else empty, and mms-hasattach tells whether a
        // cover file exists. Without bean metadata, only the content type is sent.
        HashMap<?, ?> s3Metadata = signature.getS3Metadata();
        if (s3Metadata != null && s3Metadata.size() > 0) {
            HashMap<String, String> metadataMap = new HashMap<>();
            for (Map.Entry<?, ?> entry : s3Metadata.entrySet()) {
                metadataMap.put(String.valueOf(entry.getKey()),
                        String.valueOf(entry.getValue()));
            }
            String s3MediaId = "";
            String s3HasAttach = (coverFile == null) ? "false" : "true";
            if (!TextUtils.isEmpty(videoMediaId)) {
                s3MediaId = videoMediaId;
            } else if (audioId > 0) {
                s3MediaId = audioId + "";
            }
            metadataMap.put("mms-mediaid", s3MediaId);
            metadataMap.put("mms-hasattach", s3HasAttach);
            XlogLogger.logWithTag(TAG,"S3TransferUtility, s3metadata="
                    + s3Metadata);
            objMetadata.setUserMetadata(metadataMap);
        }
        videoObserver = transferUtility.upload(signature.getBucket(),
                uploadKey, videoFile, objMetadata);
        XlogLogger.logSimple(TAG, "S3TransferUtility Start Upload "
                + (isAudio ? "Audio" : "Video")
                +", uploadKey=" + uploadKey);
        videoObserver.setTransferListener(new TransferListener() {
            @Override
            public void onProgressChanged(int uploadId, long bytesCurrent, long bytesTotal) {
                XlogLogger.logWithTag(TAG,
                        "uploadId=" + uploadId + " onProgressChanged, "
                               + "bytesCurrent=" + bytesCurrent + ", bytesTotal=" + bytesTotal);
                if (callback != null) {
                    // Media progress is reported against the combined total, so a finished
                    // 800-byte video shows 800 of 1000 before the cover starts.
                    callback.onPublicProgress(bytesCurrent, totalBytes);
                }
            }

            @Override
            public void onError(int uploadId, Exception e) {
                XlogLogger.logMessage(TAG, new StringBuilder("uploadId=").append(uploadId).append(", onError").append(e).toString());
                sendErrorCallback(1003, e.toString());
                callback = null;
            }

            @Override
            public void onStateChanged(int uploadId, TransferState transferState) {
                XlogLogger.logSimple(TAG, "uploadId=" + uploadId +
                        ", onStateChanged, state=" + transferState);
                // On completion the cover upload is started through run() on the thread delivering
                // the state change, not on a new thread. Without a cover, success is sent with
                // hasCover false.
                if (transferState == TransferState.COMPLETED) {
                    if (coverFile != null) {
                        new CoverUploadRunnable(S3UploadVideoManager.this,
                                coverFile, coverUploadKey, videoSize).run();
                    } else {
                        sendSuccessCallback(S3UploadVideoManager.this, false);
                        callback = null;
                    }
                }
            }
        });
    }

    // Uploads the cover image once the media file upload has completed.
    private static class CoverUploadRunnable implements Runnable {

        private final S3UploadVideoManager owner;
        private File coverFile;
        private String coverUploadKey;
        /**
         * Media size that CoverTransferListener adds to the cover's progress values.
         */
        private long offset;

        public CoverUploadRunnable(S3UploadVideoManager owner,
                File coverFile, String coverUploadKey, long offset) {
            this.owner = owner;
            this.coverFile = coverFile;
            this.coverUploadKey = coverUploadKey;
            this.offset = offset;
        }

        @Override
        public void run() {
            // A null cover utility, as when the cover endpoint was missing, ends the publish here
            // without any callback.
            if (owner.signature == null || owner.coverTransferUtility == null) {
                return;
            }
            if (owner.coverObserver != null) {
                owner.coverObserver.cleanTransferListener();
            }
            try {
                final ObjectMetadata objMetadata = new ObjectMetadata();
                objMetadata.setContentType("image/jpeg");
                HashMap<?, ?> coverS3Metadata = owner.signature.getS3Metadata();
                if (coverS3Metadata != null && coverS3Metadata.size() > 0) {
                    HashMap<String, String> metadataMap = new HashMap<>();
                    for (Map.Entry<?, ?> entry: coverS3Metadata.entrySet()) {
                        metadataMap.put(String.valueOf(entry.getKey()),
                                String.valueOf(entry.getValue()));
                    }
                    String s3MediaId = "";
                    // Cover metadata always marks an attachment, unlike the media file, whose flag
                    // depends on whether a cover exists.
                    String s3HasAttach = "true";
                    if (!TextUtils.isEmpty(owner.videoMediaId)) {
                        s3MediaId = owner.videoMediaId;
                    } else if (owner.audioId > 0) {
                        s3MediaId = owner.audioId + "";
                    }
                    metadataMap.put("mms-mediaid", s3MediaId);
                    metadataMap.put("mms-hasattach", s3HasAttach);
                    objMetadata.setUserMetadata(metadataMap);
                    XlogLogger.logWithTag(TAG,"S3TransferUtility, cover "
                            + "s3metadata=" + coverS3Metadata);
                }
                owner.coverObserver = owner.coverTransferUtility.upload(
                        owner.signature.getBucket(), coverUploadKey, coverFile, objMetadata);
                XlogLogger.logSimple(TAG, "S3TransferUtility Start Upload Cover"
                        + ", uploadKey=" + coverUploadKey);
                owner.coverObserver.setTransferListener(new CoverTransferListener(owner, offset));
            } catch (Exception error) {
                XlogLogger.logWithTag(TAG,
                        new StringBuilder("exception before upload, e:").append(error).toString());
                owner.sendErrorCallback(1004, error.toString());
                owner.callback = null;
            }
        }
    }

    /**
     * Builds the result from the owner's fields and adds the cover URL only when hasCover is true.
     * Nothing is sent once callback is null.
     */
    public static void sendSuccessCallback(S3UploadVideoManager owner,
            boolean hasCover) {
        if (owner.callback != null) {
            PublishApi.PublishResult result = new PublishApi.PublishResult();
            if (owner.signature != null) {
                result.serverId = owner.signature.getServiceid();
                if (hasCover) {
                    String coverPlayUrl = buildUrl(owner.signature.getCoverFormat(),
                            owner.coverUploadKey, null);
                    result.coverUrl = coverPlayUrl;
                }
                String videoToken, extension;
                if (owner.isAudio) {
                    videoToken =  String.valueOf(owner.audioId);
                    extension = "aac";
                } else {
                    videoToken =  owner.videoMediaId;
                    extension = "mp4";
                }
                String videoPlayUrl = buildUrl(owner.signature.getUrlFormat(),
                        videoToken, extension);
                result.videoUrl = videoPlayUrl;
            }
            result.retCode = 0;
            result.videoSize = owner.videoSize;
            result.playDomain = owner.signature.getDomain();
            result.vid = owner.videoMediaId;
            result.mid = owner.audioId;
            result.smid = owner.coverId;
            // videoId prefers the video media id and otherwise uses coverId.
            result.videoId = TextUtils.isEmpty(result.vid) ? result.smid : result.vid;
            XlogLogger.logSimple(TAG,
                    "sendSuccessCallback videoPlayUrl:" + result.videoUrl
                            + ", coverPlayUrl:" + result.coverUrl);
            owner.callback.onSuccess(result);
        }
    }

    /**
     * Returns null for an empty format. A null extension selects the image form, which replaces
     * {img_id}; otherwise {vid} and {extend} are replaced, so "v/{vid}.{extend}" with 42 and aac
     * gives "v/42.aac". A format without the placeholders is returned unchanged.
     */
    public static String buildUrl(String format, String urlKey, String extension) {
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        String url = null;
        if (extension == null) {
            url = format.replace("{img_id}", urlKey);
        } else {
            url = format.replace("{vid}", urlKey)
                    .replace("{extend}", extension);
        }
        return url;
    }

    /**
     * Returns null after reporting 1012 when the chosen endpoint is null. Clients use 30-second
     * connect and socket timeouts, two retries and path-style access, which puts the bucket in the
     * URL path instead of the host name.
     */
    public final TransferUtility createTransferUtility(@NonNull Context context,
            @NonNull SignatureBean signatureBean, boolean isCover) {

        String accessKey = signatureBean.getAccesskey();
        String secretKey = signatureBean.getSecretkey();
        String bucket = signatureBean.getBucket();

        String endpoint = "";
        if (isCover) {
            endpoint = signatureBean.getCoverUploadDomain();
        } else {
            endpoint = signatureBean.getUploaddomain();
        }
        if (endpoint == null) {
            XlogLogger.logMessage(TAG, "createTransferUtility failed! isCoverUpload "
                    + isCover + ", endpoint is null. ");
            sendErrorCallback(1012, "Error: signatureBean is invalid");
            return null;
        }

        BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(30000);
        configuration.setMaxErrorRetry(2);
        configuration.setSocketTimeout(30000);
        AmazonS3Client client = new AmazonS3Client(credentials, configuration);
        client.setEndpoint(endpoint);
        S3ClientOptions.Builder optionsBuilder = S3ClientOptions.builder();
        S3ClientOptions options = optionsBuilder.setPathStyleAccess(true).build();
        client.setS3ClientOptions(options);

        TransferUtility.Builder builder = TransferUtility.builder();
        builder.s3Client(client);
        builder.context(context.getApplicationContext());
        TransferUtility transferUtility = builder.build();
        return transferUtility;
    }

    /**
     * An empty media path reports 1013, but an empty cover path is silent because the cover is
     * optional. A missing path or a non-regular file reports 1016 for a cover or 1014 for media.
     * Every failure case returns null.
     */
    public final File getValidFile(String filePathStr, boolean isFetchCover) {
        if (TextUtils.isEmpty(filePathStr)) {
            if (!isFetchCover) {
                sendErrorCallback(1013, "Error: filePathStr is null");
            }
            return null;
        }
        File file = new File(filePathStr);
        if (!file.exists() || !file.isFile() || file.isDirectory()) {
            if (isFetchCover) {
                sendErrorCallback(1016, "Error: coverFile not exists");
            } else {
                sendErrorCallback(1014, "Error: file not exists");
            }
            return null;
        }
        return file;
    }

    /**
     * Fills a failure result with the code in both retCode and sdkCode, plus the known ids and
     * size. It does not clear callback; callers do that when the failure ends the publish.
     */
    public final void sendErrorCallback(int errorCode, String errorMsg) {
        if (callback != null) {
            PublishApi.PublishResult result = new PublishApi.PublishResult();
            result.retCode = errorCode;
            result.descMsg = errorMsg;
            result.sdkCode = errorCode;
            if (signature != null) {
                result.serverId = signature.getServiceid();
            }
            result.videoSize = videoSize;
            result.vid = videoMediaId;
            result.mid = audioId;
            result.smid = coverId;
            result.videoId = TextUtils.isEmpty(result.vid) ? result.smid : result.vid;
            XlogLogger.logMessage(TAG,
                    "sendErrorCallback errorCode:" + errorCode + ", errorMsg:" + errorMsg);
            callback.onFailure(result);
        }
    }

}
