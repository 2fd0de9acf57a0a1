/*
 * Uploads a video or audio file through an ordered list of upload services taken from a signature,
 * and records a report for each outcome. Callers set the listener and parameters, create the
 * report (initReport or startOnlyUpload), then call startUpload. selectSdk builds the first
 * service createSdk can build, and the shared publishCallback receives that task's events, passes
 * them to the outer listener and fills the ReportManager parameters. On a failed result the
 * callback moves along the list through switchToNextSdk, or defers the retry when the token is no
 * longer available. uploadSdk, sdkIndex, quicConfig and the isUseNextSdk/isPublished flags are
 * shared and changed both by the start methods and by the callback.
 */
package com.dalveren.video.feedvideolibrary.upload;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.GeneralUtils;

import com.renreren.login.v2.ui.activity.PendingActionCallback;
import com.dalveren.app.apm.anr.AnrDeferredTask;
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;
import com.dalveren.sz.picuploadsdk.strategy.StrategyManager;
import com.dalveren.sz.picuploadsdk.strategy.model.UploadConfigModel;
import com.dalveren.sz.picuploadsdk.utils.LoadUploadSpeedTask;
import com.dalveren.sz.picuploadsdk.utils.MmsLog;
import com.dalveren.sz.picuploadsdk.utils.UploadSpeedCache;
import com.dalveren.shopeexlog.config.XlogConfig;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.awscloud.AWSUploadVideoManager;
import com.dalveren.video.feedvideolibrary.awscloud.S3UploadVideoManager;
import com.dalveren.video.feedvideolibrary.report.ReportManager;
import com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;
import com.dalveren.video.feedvideolibrary.upload.util.UploadUtils;
import com.dalveren.video.feedvideolibrary.upload.util.VUABTestUtils;
import com.dalveren.video.feedvideolibrary.upload.util.VodUtils;
import com.dalveren.video.feedvideolibrary.ussupload.UssUploadAdapter;
import com.dalveren.video.feedvideolibrary.ussupload.UssUploadManager;
import com.dalveren.video.feedvideolibrary.wscloud.WsVideoUploader;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Protocol;

public final class UploadVideoSDKManager {

    /**
     * Outer listener. Every forward to it is null-checked, so uploads run without one and only the
     * report and logs are produced.
     */
    public PublishApi.PublishListener callback;
    public UploadSignatureInfo signatureInfo;
    public List<SignatureBean> signatureList;
    public ReportManager uploadReport;
    public UploadTask uploadSdk;
    public String videoPath;
    public String audioPath;
    /**
     * Stays -1 until initUploadParams runs; onSuccess copies it into report key 25 and passes it
     * to the deferred retry helpers.
     */
    public int bizType = -1;
    public String sourcePath;
    public long publishStartTime;
    public Context context;
    /**
     * One instance is reused for every task. createSdk rewrites isUseQuic each time, while
     * uploadDomain keeps its last set value.
     */
    public QuicConfig quicConfig = new QuicConfig();
    /**
     * Position in signatureList of the task in uploadSdk; -1 means none chosen yet.
     * switchToNextSdk pre-increments it before building the next task.
     */
    public int sdkIndex = -1;

    /**
     * Cleared by onSuccess when retCode is 1014, which stops the switch to another service for
     * that failure; startUpload and switchToNextSdk set it back to true.
     */
    public boolean isUseNextSdk = true;
    /**
     * Set once a successful result has been delivered, so a second success from the same run does
     * not call the listener again.
     */
    public boolean isPublished = false;
    public boolean useRn = false;

    public int retryCount = 0;
    /**
     * Copied from the chosen signature in selectSdk and written to report key 1 on each result.
     */
    public boolean breakNotify = false;
    public List<Integer> retryCodes = Arrays.asList(10033, 10001);
    /**
     * Protocol settings handed to every upload task. isUseQuic decides which domain the report
     * records and which protocol name it uses.
     */
    public static final class QuicConfig {
        public String uploadDomainKey;
        public boolean isUseQuic = false;
        public String uploadDomain = "";
    }

    public UploadVideoSDKManager(ContextWrapper context) {
        this.context = context;
        useRn = false;
    }

    /**
     * Returns "quic" or the scheme from ErrorCodeUtil. Report keys 28 and 29 use it for the
     * configured and the actually used protocol.
     */
    private String getProtocolName(boolean isUseQuic) {
        return isUseQuic ? "quic" : ErrorCodeUtil.getHttpScheme();
    }

    /**
     * Creates the report only once; later calls return early, so the type and RN mode of the first
     * call stay in effect. RN mode passes an empty string instead of the AB-test value.
     */
    public void initReport(int type) {
        if (uploadReport != null) {
            return;
        }
        if (useRn) {
            XlogLogger.logWithTag(UploadVideoSDKManager.class.getSimpleName(), "init sszVideoUploadReport for rn");
            uploadReport = new ReportManager(context, type, "");
        } else {
            XlogLogger.logWithTag(UploadVideoSDKManager.class.getSimpleName(), "init sszVideoUploadReport for no-rn");
            uploadReport = new ReportManager(context, type, VUABTestUtils.getABTestForReport());
        }
    }

    public void setSdkCallback(PublishApi.PublishListener callback) {
        this.callback = callback;
    }

    /**
     * The upload's business type, files (the cover goes up beside the video) and signature, whose
     * services are the uploaders to try.
     */
    public void initUploadParams(int bizType, String videoPath, String sourcePath, String coverPath, UploadSignatureInfo signatureInfo) {
        this.bizType = bizType;
        this.videoPath = videoPath;
        this.sourcePath = sourcePath;
        this.audioPath = coverPath;
        this.signatureInfo = signatureInfo;
        // A null signatureInfo leaves signatureList null, so selectSdk does nothing and
        // startUpload reports error 1000.
        this.signatureList = signatureInfo != null ? signatureInfo.getServices() : null;
    }

    public void setIsForRN() {
        this.useRn = true;
    }

    /** Starts the upload alone (no publish afterwards): the report is made first, as startUpload needs it. */
    public boolean startOnlyUpload() {
        initReport(bizType);
        return startUpload();
    }

    /**
     * Create different sdk
     *
     * @param index index of the signature in the list
     * @return sdk, or null if none fits
     */
    public UploadTask createSdk(int index, List<SignatureBean> signatureList) {
        UploadTask uploadTask = null;
        // Out-of-range indexes return null. switchToNextSdk relies on this to detect the end of
        // the list after it increments sdkIndex.
        if (index >= signatureList.size() || index <= -1) {
            return null;
        }
        SignatureBean signatureBean = signatureList.get(index);
        Context context = this.context;
        PublishApi.PublishListener uploadCallback = publishCallback;
        // The service id picks the uploader class. An unknown id leaves uploadTask null, and the
        // caller skips to the next entry.
        if ("wscloud".equals(signatureBean.getServiceid())) {
            uploadTask = new WsVideoUploader(context);
            uploadTask.setSignatureBean(signatureBean);
            uploadTask.setListener(uploadCallback);
        } else if ("shopeeuss".equals(signatureBean.getServiceid())) {
            // A shopeeuss signature goes to the S3 uploader when its storage protocol is S3, and
            // otherwise to the USS uploader, whose events pass through UssUploadAdapter before
            // reaching publishCallback.
            if (signatureBean.isStorageProtocolS3()) {
                uploadTask = new S3UploadVideoManager(context, uploadCallback, signatureBean);
                uploadTask.setSignatureBean(signatureBean);
            } else {
                UssUploadManager ussUploader = new UssUploadManager(context);
                uploadTask = ussUploader;
                uploadTask.setSignatureBean(signatureBean);
                ussUploader.setListener(new UssUploadAdapter(ussUploader, uploadCallback));
            }
        } else if ("awscloud".equals(signatureBean.getServiceid())) {
            uploadTask = new AWSUploadVideoManager();
            uploadTask.setSignatureBean(signatureBean);
            uploadTask.setListener(uploadCallback);
        }

        // Reset before the checks so that QUIC set for an earlier USS task does not carry over to
        // an uploader of another kind.
        quicConfig.isUseQuic = false;

        if (uploadTask instanceof UssUploadManager) {
            UploadConfigModel uploadConfigModel = StrategyManager.getInstance().getUploadConfig();
            // Each level of the strategy config may be missing; any missing level keeps plain
            // HTTP.
            if (uploadConfigModel != null && uploadConfigModel.data != null && uploadConfigModel.data.vodUpload != null) {
                UploadConfigModel.VODConfig vodUpload = uploadConfigModel.data.vodUpload;
                if (vodUpload.services != null && vodUpload.services.containsKey("shopeeuss")) {
                    UploadConfigModel.ServiceConfig ussConfig = vodUpload.services.get("shopeeuss");
                    // QUIC is turned on only when the shopeeuss config names the quic protocol
                    // (case ignored) and gives a non-empty upload domain.
                    if (ussConfig != null && "quic".equalsIgnoreCase(ussConfig.protocol) && !TextUtils.isEmpty(ussConfig.upload_domain)) {
                        quicConfig.isUseQuic = true;
                        quicConfig.uploadDomain = ussConfig.upload_domain;
                    }
                }
            }
        }

        XlogLogger.logWithTag(UploadVideoSDKManager.class.getSimpleName(), "checkUseQuic, isUseQuic = " + quicConfig.isUseQuic + ", upload_domain = " + quicConfig.uploadDomain);
        return uploadTask;
    }

    /**
     * select one sdk
     */
    public void selectSdk(List<SignatureBean> signatureList) {
        // With no list there is nothing to choose; uploadSdk stays as it was.
        if (null == signatureList) {
            return;
        }

        // Only builds a task when none exists. A second startUpload therefore reuses the current
        // task, and switchToNextSdk has already placed the next task here.
        if (null == uploadSdk) {
            sdkIndex = 0;
            // Takes the first entry createSdk can build. For example, with ids ["foo", "wscloud"],
            // index 0 gives null, index 1 builds WsVideoUploader, and sdkIndex becomes 1.
            for (int i = 0; i < signatureList.size(); i++) {
                uploadSdk = createSdk(i, signatureList);
                if (null != uploadSdk) {
                    SignatureBean signatureBean = signatureList.get(i);
                    breakNotify = signatureBean.getBreakNotify();
                    int serviceId = i;
                    sdkIndex = serviceId;
                    break;
                }
            }
        }

    }

    public boolean startUpload() {
        String publishFileName;
        String coverImagePathName;

        // Resets the per-run flags before results arrive, so a fresh run can switch services and
        // deliver success again.
        isUseNextSdk = true;
        isPublished = false;

        String publishSign = "";
        selectSdk(signatureList);

        // No usable service: the listener gets error 1000 followed by onCancel, and false tells
        // the caller nothing started.
        if (null == uploadSdk) {
            if (null != callback) {
                callback.onError(1000);
                callback.onCancel();
            }

            return false;
        } else {
            // File keys come from the vid, e.g. vid "abc" gives "abc.ori.mp4" and "abc.ori.jpg".
            // Without a vid, a "shope_<millis>_<millis>" name is built from the clock.
            if (null != signatureInfo && signatureInfo.getVid() != null) {
                publishSign = signatureInfo.getVid();
                publishFileName = publishSign + ".ori.mp4";
                coverImagePathName = publishSign + ".ori.jpg";
            } else {
                publishSign = "shope_" + System.currentTimeMillis() + "_" + System.currentTimeMillis();
                publishFileName = publishSign + ".ori.mp4";
                coverImagePathName = publishSign + ".ori.jpg";
            }
            if (null != signatureInfo) {
                // The image id of the signature becomes the domain key passed to the task along
                // with the QUIC settings.
                quicConfig.uploadDomainKey = signatureInfo.getImgId();
            }
            // Needs uploadReport to exist already; startOnlyUpload calls initReport first for this
            // reason.
            uploadReport.getCurrentParam().putString(14, publishSign);
            uploadReport.getCurrentParam().putInt(16, sdkIndex);
            if (uploadSdk.getSignatureBean() != null) {
                uploadReport.getCurrentParam().putString(13, uploadSdk.getSignatureBean().getServiceid());
                // Key 30 gets "s3" or "v2" for shopeeuss and null for any other service, so a tag
                // left by an earlier service is overwritten.
                if ("shopeeuss".equals(uploadSdk.getSignatureBean().getServiceid())) {
                    String protocolTag = uploadSdk.getSignatureBean().isStorageProtocolS3() ? "s3" : "v2";
                    uploadReport.getCurrentParam().putString(30, protocolTag);
                } else {
                    uploadReport.getCurrentParam().putString(30, null);
                }
            }
            // The video goes with audioPath, which initUploadParams filled from coverPath, under
            // the keys built above.
            uploadSdk.startPreUpload(uploadSdk.getSignatureBean(), videoPath, audioPath, publishFileName, coverImagePathName,
                    publishSign, quicConfig);
            uploadSdk.release();
        }

        return true;
    }

    public boolean switchToNextSdk() {
        // Pre-increment: the next entry is tried. On failure the else branch either moves on again
        // or undoes the increment.
        UploadTask nextSDK = createSdk(++sdkIndex, signatureList);
        if (null != nextSDK) {
            // The current task is cancelled only once a replacement exists, so a failed switch
            // leaves the old task in place.
            uploadSdk.cancel();
            uploadSdk = nextSDK;
            XlogLogger.logSimple(UploadVideoSDKManager.class.getSimpleName(), "userNextUploadSDK Sucess mSdkManagerIndex:" + sdkIndex + " mSignatureListSize:" + (signatureList != null ? signatureList.size() : "null"));
            String smid = "";

            // A positive mid or a non-empty smid selects the audio path through startUploadFile.
            // Otherwise a non-empty vid restarts the video path through startUpload.
            if (null != signatureInfo && (signatureInfo.getMid() > 0 || !TextUtils.isEmpty(signatureInfo.getSmid()))) {
                isUseNextSdk = true;
                isPublished = false;
                // uploadSdk already holds the new task, so this call keeps it and only matters if
                // that task were null.
                selectSdk(signatureList);

                if (null == uploadSdk) {
                    if (null != callback) {
                        callback.onError(1000);
                        callback.onCancel();
                    }
                } else {
                    String audioFileKey = null;
                    String coverImagePathKey = null;
                    long mid = -1;
                    // The smid gives the keys ("123" gives "123.ori.aac" and "123.ori.jpg") and,
                    // when numeric, the mid. A non-numeric smid is logged and mid stays -1.
                    if (null != signatureInfo && !TextUtils.isEmpty(signatureInfo.getSmid())) {
                        smid = signatureInfo.getSmid();
                        audioFileKey = smid + ".ori.aac";
                        coverImagePathKey = smid + ".ori.jpg";
                        try {
                            mid = Long.parseLong(signatureInfo.getSmid());
                        } catch (NumberFormatException e) {
                            XlogLogger.logMessage(UploadVideoSDKManager.class.getSimpleName(), "mid e" + e.toString());
                        }
                    }
                    // Reached when only mid was positive: the current time stands in for mid and
                    // the keys use a generated "shope_" name.
                    if (TextUtils.equals(smid, "")) {
                        // no smid: fall back to generated keys
                        mid = System.currentTimeMillis();
                        smid = "shope_" + System.currentTimeMillis() + "_" + System.currentTimeMillis();
                        audioFileKey = smid + ".ori.aac";
                        coverImagePathKey = smid + ".ori.jpg";
                    }

                    if (null != signatureInfo) {
                        quicConfig.uploadDomainKey = signatureInfo.getImgId();
                    }

                    // Key 20 gets the mid here, while the result handlers later overwrite it with
                    // a size or with 0.
                    uploadReport.getCurrentParam().putLong(20, mid);
                    // The service id is read from the list at the new index when it is in range,
                    // and otherwise from the task's own signature.
                    if (null != signatureList && sdkIndex < signatureList.size()) {
                        uploadReport.getCurrentParam().putString(13,
                                signatureList.get(sdkIndex).getServiceid());
                    } else {
                        if (uploadSdk.getSignatureBean() != null) {
                            uploadReport.getCurrentParam().putString(13,
                                    uploadSdk.getSignatureBean().getServiceid());
                        }
                    }
                    uploadReport.getCurrentParam().putInt(16, sdkIndex);
                    if (uploadSdk.getSignatureBean() != null) {
                        if ("shopeeuss".equals(uploadSdk.getSignatureBean().getServiceid())) {
                            String protocolTag = uploadSdk.getSignatureBean().isStorageProtocolS3() ? "s3" : "v2";
                            uploadReport.getCurrentParam().putString(30, protocolTag);
                        } else {
                            uploadReport.getCurrentParam().putString(30, null);
                        }
                    }
                    // The audio path uploads sourcePath, not videoPath, along with the cover in
                    // audioPath.
                    uploadSdk.startUploadFile(uploadSdk.getSignatureBean(), sourcePath, audioPath, audioFileKey, coverImagePathKey, mid,
                            signatureInfo.getSmid(), quicConfig);
                    uploadSdk.release();
                }
            } else if (null != signatureInfo && !TextUtils.isEmpty(signatureInfo.getVid())) {
                startUpload();
            }

            return true;
        } else {
            // An entry createSdk cannot build (unknown service id) is skipped by recursing to the
            // following index.
            if (sdkIndex + 1 < signatureList.size()) {
                return switchToNextSdk();
            } else {
                XlogLogger.logSimple(UploadVideoSDKManager.class.getSimpleName(), "userNextUploadSDK Failure mSdkManagerIndex:" + sdkIndex + " mSignatureListSize:" + (signatureList != null ? signatureList.size() : "null"));
                // End of list: undo the increment so sdkIndex again points at the last task used.
                // For example, with 2 entries and sdkIndex 1, the call tries 2, fails, and leaves
                // 1.
                sdkIndex--;
                return false;
            }
        }
    }

    /**
     * sdk callback
     */
    public PublishApi.PublishListener publishCallback = new PublishApi.PublishListener() {
        // Listener given to every task built by createSdk; it forwards events and writes the
        // report. onStartPublish also marks the start time used for the durations below.
        @Override
        public void onStartPublish(String videoSign) {
            if (null != callback) {
                callback.onStartPublish(videoSign);
            }
            publishStartTime = SystemClock.elapsedRealtime();
            GeneralUtils.log(UploadVideoSDKManager.class.getSimpleName(), "onStartPublish serviceid:" + videoSign);
        }

        @Override
        public void onPublicProgress(long uploadBytes, long totalBytes) {
            if (null != callback) {
                callback.onPublicProgress(uploadBytes, totalBytes);
            }

            // Guards the percentage against a zero total; 512 of 2048 bytes logs 25%.
            if (totalBytes > 0) {
                GeneralUtils.log(UploadVideoSDKManager.class.getSimpleName(), "onPublicProgress:uploadBytes:" + uploadBytes + " totalBytes: " + totalBytes + "  progress:" + uploadBytes * 100 / totalBytes + "%");
            }
        }

        // Cancel events from a task are neither forwarded nor reported.
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(int publishCode) {
            // The error reaches the listener before any report work, so the listener is told even
            // if the report step below throws.
            XlogLogger.logMessage(UploadVideoSDKManager.class.getSimpleName(), "onPublishFailure  publishCode:" + publishCode);

            if (null != callback) {
                callback.onError(publishCode);
            }
            // Any exception here, for example a null uploadSdk, signatureInfo or report, is
            // swallowed, and the flush at the end still runs.
            try {
                String serviceId = uploadSdk.getSignatureBean().getServiceid();
                String videoId = signatureInfo.getVid();
                long mid = signatureInfo.getMid();
                String smid = signatureInfo.getSmid();

                if (null != callback) {
                    callback.onCancel();
                }

                uploadReport.getCurrentParam().putString(15, "");
                // Time since onStartPublish; it is measured from the start of the whole run only
                // if onStartPublish was called for this task.
                long time = SystemClock.elapsedRealtime() - publishStartTime;
                uploadReport.getCurrentParam().putInt(15, 1003);
                uploadReport.getCurrentParam().putInt(17, 1003);
                uploadReport.getCurrentParam().putInt(18, publishCode);
                uploadReport.getCurrentParam().putString(27, PublishApi.getErrorMessage(publishCode));
                // With no result protocol known on error, both the configured and the actual
                // protocol keys get the configured name.
                uploadReport.getCurrentParam().putString(28, getProtocolName(quicConfig.isUseQuic));
                uploadReport.getCurrentParam().putString(29, getProtocolName(quicConfig.isUseQuic));
                uploadReport.getCurrentParam().putLong(19, time);
                uploadReport.getCurrentParam().putLong(20, 0);

                // A vid is preferred as the report id (type 1). A non-zero mid is used otherwise
                // (type 2). With neither, key 14 keeps what startUpload wrote.
                if (!TextUtils.isEmpty(videoId)) {
                    uploadReport.getCurrentParam().putString(14, videoId);
                    uploadReport.getCurrentParam().putInt(26, 1);
                } else if (mid != 0) {
                    uploadReport.getCurrentParam().putString(14, mid + "");
                    uploadReport.getCurrentParam().putInt(26, 2);
                }

                try {
                    // The domain comes from the entry at sdkIndex: the host of the token URI for
                    // AWS, otherwise the QUIC domain when QUIC is on, else the entry's upload
                    // domain.
                    if (sdkIndex < signatureInfo.getServices().size()) {
                        if (uploadSdk instanceof AWSUploadVideoManager) {
                            String s3Token = signatureInfo.getServices().get(sdkIndex).getToken();
                            if (!TextUtils.isEmpty(s3Token)) {
                                String temp = s3Token.indexOf("https") != -1 ? s3Token : s3Token;
                                URI domainUri = new URI(temp);
                                uploadReport.getCurrentParam().putString(22, "https://" + domainUri.getHost());
                            }
                        } else {
                            String domain = quicConfig.isUseQuic ?
                                    quicConfig.uploadDomain : signatureInfo.getServices().get(sdkIndex).getUploaddomain();
                            uploadReport.getCurrentParam().putString(22, domain);
                        }
                    }
                } catch (URISyntaxException e) {
                }
                uploadReport.reportPrimary();
            } catch (Exception e) {
            }
            // Flushes the log appender whether or not the report step succeeded.
            XlogConfig.flushAppender();
        }

        @Override
        public void onFailure(PublishApi.PublishResult result) {
            // A failure is only forwarded and logged; service switching happens only through
            // onSuccess.
            if (null != callback) {
                callback.onFailure(result);
            }
            GeneralUtils.log(UploadVideoSDKManager.class.getSimpleName(), "onPublicFailureCloud serviceid:" + result.serverId);
        }

        @Override
        public void onSuccess(PublishApi.PublishResult result) {
            GeneralUtils.log(UploadVideoSDKManager.class.getSimpleName(), "onPublishComplete " +
                    "\nretCode:" + result.retCode +
                    "\nsdkCode:" + result.sdkCode +
                    "\nserverId:" + result.serverId +
                    "\ndescMsg:" + result.descMsg +
                    "\nvideoURL:" + result.videoUrl +
                    "\ncoverURL:" + result.coverUrl +
                    "\nvideoId:" + result.videoId +
                    "\nvid:" + result.vid +
                    "\nprotocol:" + result.protocol +
                    "\nmid:" + result.mid
            );

            // Type becomes VIDEO when the result has a vid. It becomes AUDIO when mid is not -1,
            // or when mid is -1 but smid is set. It stays empty when mid is -1 with no smid.
            // Deferred retries use it.
            String type = "";
            if (result.vid != null && result.vid.length() > 0) {
                type = "VIDEO";
            } else if (result.mid == -1) {
                if (result.smid != null && result.smid.length() > 0) {
                    type = "AUDIO";
                }
            } else {
                type = "AUDIO";
            }
            // The result's vid is replaced by the signature's vid, and a mid of -1 is filled from
            // the signature smid when the result carries an smid.
            if (null != signatureInfo) {
                result.vid = signatureInfo.getVid();
                if (result.mid == -1 && !TextUtils.isEmpty(result.smid)) {
                    try {
                        result.mid = Long.parseLong(signatureInfo.getSmid());
                    } catch (NumberFormatException e) {
                        XlogLogger.logMessage(UploadVideoSDKManager.class.getSimpleName(), "onPublishComplete mid e:" + e.toString());
                    }
                }
            }

            uploadReport.getCurrentParam().putBoolean(1, breakNotify);
            uploadReport.getCurrentParam().putString(15, result.videoId);
            long time = SystemClock.elapsedRealtime() - publishStartTime;
            uploadReport.getCurrentParam().putInt(15, result.retCode);
            uploadReport.getCurrentParam().putInt(17, result.retCode);
            uploadReport.getCurrentParam().putInt(18, result.sdkCode);
            uploadReport.getCurrentParam().putString(27, result.descMsg == null ? "" : result.descMsg);
            uploadReport.getCurrentParam().putString(28, getProtocolName(quicConfig.isUseQuic));
            // Actual protocol: the result's own protocol when it is given, and the configured QUIC
            // flag only when the result leaves it null.
            boolean protocolActual = result.protocol == Protocol.QUIC || (result.protocol == null && quicConfig.isUseQuic);
            uploadReport.getCurrentParam().putString(29, getProtocolName(protocolActual));

            uploadReport.getCurrentParam().putLong(19, time);
            uploadReport.getCurrentParam().putInt(25, bizType);
            // The size comes from the local video file when it exists. Otherwise key 20 gets
            // whatever videoSize the task set.
            File file = new File(videoPath);
            if (file.exists() && file.isFile()) {
                result.videoSize = file.length();
            }
            uploadReport.getCurrentParam().putLong(20, result.videoSize);

            if (!TextUtils.isEmpty(result.vid)) {
                uploadReport.getCurrentParam().putString(14, result.vid);
                uploadReport.getCurrentParam().putInt(26, 1);
            } else if (result.mid != 0) {
                uploadReport.getCurrentParam().putString(14, result.mid + "");
                uploadReport.getCurrentParam().putInt(26, 2);
            }

            if (result.retCode == 0) {
                // update upload speed
                long fileSize = result.videoSize;
                long miliSeconds = time;
                if (fileSize > 0 && miliSeconds > 0) {
                    // Bits per second: 1,000,000 bytes in 2000 ms gives 1,000,000 × 8 × 1000 /
                    // 2000 = 4,000,000.
                    long speed = fileSize * 8 * 1000 / miliSeconds;
                    MmsLog.logInfo("EndpointInteractUtil", "updateSpeed, speed = " + speed);
                    int newCacheSpeed = (int) speed;
                    // Before the speed cache has loaded, the sample goes to a background task that
                    // loads it; after that it is recorded directly.
                    if (!UploadSpeedCache.loaded) {
                        SdkUtils.getExecutorService().submit(new LoadUploadSpeedTask(newCacheSpeed));
                    } else {
                        UploadSpeedCache.recordSpeed(newCacheSpeed);
                    }
                }
            }

            try {
                // Same domain rule as in onError; a bad token URI only skips the domain key.
                if (sdkIndex < signatureInfo.getServices().size()) {
                    if (uploadSdk instanceof AWSUploadVideoManager) {
                        String s3Token = signatureInfo.getServices().get(sdkIndex).getToken();
                        if (!TextUtils.isEmpty(s3Token)) {
                            String temp = s3Token.indexOf("https") != -1 ? s3Token : s3Token;
                            URI domainUri = new URI(temp);
                            uploadReport.getCurrentParam().putString(22, "https://" + domainUri.getHost());
                        }
                    } else {
                        String domain = quicConfig.isUseQuic ? quicConfig.uploadDomain : signatureInfo.getServices()
                                .get(sdkIndex).getUploaddomain();
                        uploadReport.getCurrentParam().putString(22, domain);
                    }
                }
            } catch (URISyntaxException e) {
            }
            uploadReport.reportPrimary();

            // Code 1014 is logged and blocks switching to another service for this failure.
            if (result.retCode == 1014) {
                GeneralUtils.log(UploadVideoSDKManager.class.getSimpleName(), "  \u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u4e0d\u7528\u5207\u6362\u5230\u4e0b\u4e00\u4e2asdk ");
                isUseNextSdk = false;
            }

            if (result.retCode == 0) {
                result.uploadTime = time;
                // Success is delivered once per run; isPublished makes later successes silent.
                if (null != callback && !isPublished) {
                    callback.onSuccess(result);
                    callback.onCancel();
                }
                isPublished = true;
            } else {
                XlogLogger.logSimple(UploadVideoSDKManager.class.getSimpleName(), "upload failed! isUserNextSDK:" + isUseNextSdk + "cancelFlag:" + false);
                result.uploadTime = 0;

                // The failure path runs only while switching is still allowed, i.e. not after a
                // 1014.
                if (isUseNextSdk && !false) {
                    // An unavailable token means no switch now: a deferred task gets this manager,
                    // the type, VOD name and report data, plus a callback that holds this listener
                    // and the result.
                    boolean isTokenAvailable = UploadUtils.isAvailableToken(signatureInfo);
                    if (!isTokenAvailable) {
                        GeneralUtils.log(UploadVideoSDKManager.class.getSimpleName(), "upload failed, need switch cdn, but token expired!");
                        String vodName = VodUtils.buildVodName(bizType);
                        String reportJson = VodUtils.buildReportData(bizType, -1, type);
                        PendingActionCallback retryCallback = new PendingActionCallback(this, result);
                        SdkUtils.getExecutorService().submit(new AnrDeferredTask(UploadVideoSDKManager.this, type, retryCallback, vodName, reportJson, 2));
                    } else {
                        // When the next service starts, the listener sees the failure through
                        // onFailure. When the list is exhausted, the failed result goes to
                        // onSuccess followed by onCancel.
                        boolean isSwitch = switchToNextSdk();
                        if (isSwitch) {
                            if (null != callback) {
                                callback.onFailure(result);
                            }
                        } else {
                            if (null != callback) {
                                callback.onSuccess(result);
                                callback.onCancel();
                            }
                        }
                    }
                }
            }

            XlogConfig.flushAppender();
        }
    };

    /**
     * Callback shape for retrying a publish with a new signature and count, or for reporting its
     * final failure.
     */
    public interface UploadCallback2 {
        void onPublishRetry(UploadSignatureInfo uploadSignatureInfo, int retryCount);

        void onPublishFailed(PublishApi.PublishResult result);
    }

}
