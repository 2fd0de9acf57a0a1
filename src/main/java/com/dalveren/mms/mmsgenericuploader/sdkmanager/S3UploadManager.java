/*
 * Uploads a main file and, if given, an attachment to S3-compatible storage through the AWS
 * TransferUtility, and turns transfer outcomes into InnerFileUploadResult records for an
 * UploadCallback. init stores params, options, logger and the shared upload work handler, and must
 * run first. createTransferUtility builds a client for the certificate's endpoint. The transfer
 * listeners read uploadParams, callback and cancelled from this object and post their work to the
 * same handler. buildResult derives status codes and play URLs and times the upload from
 * startTime.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.constant.Constants;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.image.ImageServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.model.vod.VodServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.okhttp.OkHttpCreator;
import com.dalveren.mms.mmsgenericuploader.okhttp.S3OkHttpClient;
import com.dalveren.mms.mmsgenericuploader.okhttp.UrlHttpClient;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class S3UploadManager extends UploadManager {

    /**
     * Every other method reads the fields set here, so calling one before init fails on a null
     * uploadParams, logger or handler.
     */
    @Override
    public void init(UploadParams params, UploadOption option) {
        this.uploadParams = params;
        this.context = uploadParams.context;
        this.logger = UploadLogger.getInstance();
        this.handler = UploadWorkThread.getInstance().getHandler();
        this.uploadOptions = option;
    }

    /**
     * Fills the certificate's URL template. An image certificate appends the file id to the play
     * domain. For VOD, attach fills {img_id} in the cover format; a video fills {vid} with fileId
     * and {extend} with mp4, e.g. "a/{vid}.{extend}" with fileId "v1" gives "a/v1.mp4"; audio uses
     * aac. Other media types or certificate kinds return null.
     */
    public final String getUploadUrl(boolean attach) {

        String playDomain = null;

        if (uploadParams.serviceCertificate instanceof ImageServiceCertificate) {
            ImageServiceCertificate certificate = (ImageServiceCertificate) uploadParams.serviceCertificate;
            playDomain = certificate.getPlayDomain() + "/" + uploadParams.fileId;
        } else if (uploadParams.serviceCertificate instanceof VodServiceCertificate) {
            VodServiceCertificate certificate = (VodServiceCertificate) uploadParams.serviceCertificate;
            if(attach){
                playDomain = certificate.getCoverFormat().replace("{img_id}", uploadParams.attachFileId);
            }else{
                if (uploadParams.mimeType == MediaType2.VIDEO) {
                    playDomain = certificate.getUrlFormat().replace("{vid}", uploadParams.fileId).replace("{extend}", "mp4");
                } else if (uploadParams.mimeType == MediaType2.AUDIO) {
                    // Audio falls back to otherFileId when fileId is empty.
                    if (!TextUtils.isEmpty(uploadParams.fileId)) {
                        playDomain = certificate.getUrlFormat().replace("{vid}", uploadParams.fileId).replace("{extend}", "aac");
                    } else {
                        playDomain = certificate.getUrlFormat().replace("{vid}", uploadParams.otherFileId).replace("{extend}", "aac");
                    }
                }
            }
        }
        return playDomain;
    }

    /**
     * build result. 需要处理文件上传和附属文件上传 两种情况。
     * isMainFile true，主文件上传结果。false，附属文件上传结果
     **/
    public final InnerFileUploadResult buildResult(TransferState state, String errorMsg, boolean isMainFile) {

        // Common fields are copied first, so even failed or cancelled results name the file,
        // service and endpoint.
        InnerFileUploadResult result = new InnerFileUploadResult();
        result.fileIndex = uploadParams.fileIndex;
        result.mimeType = uploadParams.mimeType;
        result.serviceId = uploadParams.serviceId;
        result.fileId = uploadParams.fileId;
        result.otherFileId = uploadParams.otherFileId;
        result.fileSize = uploadParams.fileSize;
        result.filePath = uploadParams.filePath;
        // Elapsed milliseconds, so startTime must come from the same System.currentTimeMillis
        // clock.
        result.cost = System.currentTimeMillis() - startTime;
        result.storageApiVersion = "s3";
        result.serviceIndex = uploadParams.serviceIndex;
        result.originalServiceIndex = uploadParams.originalServiceIndex;
        result.uploadDomain = uploadParams.serviceCertificate.getUploadDomain();
        result.transport = Constants.TRANSPORT;
        result.protocol = uploadParams.serviceCertificate.getProtocol();
        result.bucket = uploadParams.serviceCertificate.getBucket();
        // 附属文件参数上传。
        result.attachFilePath = uploadParams.attachFilePath;
        result.attachFileSize = uploadParams.attachFileSize;

        // Cancel wins with 99999; otherwise COMPLETED gives 0 and "OK" and FAILED gives 99999. A
        // null state without cancel leaves sdkCode at its initial value.
        if (cancelled) {
            result.sdkCode = 99999;
        } else if (state != null) {
            //成功
            if (state == TransferState.COMPLETED) {
                result.sdkCode = 0;
                result.errMsg = "OK";
                // The main file's URL and MD5 are set even in an attachment result, so that result
                // also describes the main file.
                result.filePlayUrl = getUploadUrl(false);
                result.fileMd5 = uploadParams.fileMd5;

                // 附属文件参数上传。
                if (!isMainFile) {
                    result.attachFileId = uploadParams.attachFileId;
                    result.attachFilePath = uploadParams.attachFilePath;
                    result.attachFilePlayUrl = getUploadUrl(true);
                    result.attachFileMd5 = uploadParams.attachFileMd5;
                }

            } else if (state == TransferState.FAILED) {
                result.sdkCode = 99999;
            }
        }

        // A non-empty message replaces "OK" even on success, prefixed by which file produced it.
        if (!TextUtils.isEmpty(errorMsg)) {
            if (isMainFile) {
                result.errMsg = "fileUploadMsg:" + errorMsg;
            } else {
                result.errMsg = "attachFileUploadMsg:" + errorMsg;
            }

            // The three checks run in order, each overriding the last, so "failed to connect to
            // host (timeout)" ends at 91003, not 91002.
            if (errorMsg.toLowerCase().contains("unable to resolve host")) {
                result.sdkCode = 91001;
            }

            if (errorMsg.toLowerCase().contains("timeout")) {
                result.sdkCode = 91002;
            }

            if (errorMsg.toLowerCase().contains("failed to connect to")) {
                result.sdkCode = 91003;
            }
        }

        return result;
    }

    public TransferUtility transferUtility = null;
    public TransferObserver transferObserver = null;
    public UploadParams uploadParams;
    /**
     * Read and cleared by the transfer listeners; once null, no further results or progress are
     * delivered.
     */
    public UploadCallback callback = null;
    public UploadLogger logger;
    public Context context;
    public long startTime = 0;
    public Handler handler = null;
    public UploadOption uploadOptions = null;
    /**
     * Checked by the listeners before reporting, and by buildResult, where it forces sdkCode
     * 99999.
     */
    public boolean cancelled = false;

    /**
     * Returns null instead of throwing when no endpoint is known or the SDK rejects it, so callers
     * must check. cover selects the VOD cover upload domain instead of the main one.
     */
    public final TransferUtility createTransferUtility(Context context, boolean cover) {

        String endpoint = "";
        if (uploadParams.serviceCertificate instanceof ImageServiceCertificate) {
            ImageServiceCertificate certificate = (ImageServiceCertificate) uploadParams.serviceCertificate;
            endpoint = certificate.getUploadDomain();
        } else if (uploadParams.serviceCertificate instanceof VodServiceCertificate) {
            VodServiceCertificate certificate = (VodServiceCertificate) uploadParams.serviceCertificate;
            if(cover){
                endpoint = certificate.getCoverUploadDomain();
            }else{
                endpoint = certificate.getUploadDomain();
            }
        }

        if (TextUtils.isEmpty(endpoint)) {
            logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "createTransferUtility", "endpoint is null:");
            return null;
        }

        logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "createTransferUtility", "getAccessKey:" + uploadParams.serviceCertificate.getAccessKey());
        BasicAWSCredentials myCredentials = new BasicAWSCredentials(uploadParams.serviceCertificate.getAccessKey(), uploadParams.serviceCertificate.getSecretKey());

        // Timeouts come from the options in milliseconds, and retryCount becomes the SDK's maximum
        // error retry count.
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(uploadOptions.connectTimeout);
        configuration.setMaxErrorRetry(uploadOptions.retryCount);
        configuration.setSocketTimeout(uploadOptions.readWriteTimeout);
        logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "createTransferUtility", "mUploadOption:" + uploadOptions);

        // Picks the HTTP stack: groups 1, 2, 5 and 6 use the shared OkHttp client, 3 and 4 use
        // UrlHttpClient, and any other value, such as 0, uses the SDK's built-in client.
        int useOkhttp = UploadSettings.lastUpdateStatus;
        logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "createTransferUtility", "useOkhttp:" + useOkhttp);
        AmazonS3Client client;
        if (useOkhttp == 1 || useOkhttp == 2 || useOkhttp == 5 || useOkhttp == 6) {
            OkHttpClient okHttpClient = OkHttpCreator.getInstance().getOkHttpClient(uploadParams.errorCode, RequestReporter.RequestType.File_Transfer_Request);
            if (useOkhttp == 1) {
                // Group 1 replaces the connect and read timeouts with 30 seconds whatever the
                // options say.
                okHttpClient = okHttpClient.newBuilder().connectTimeout(30000, TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS).build();
            }

            // The callback is captured here, so it must be set before this call to reach the
            // OkHttp client.
            S3OkHttpClient s3OkHttpClient = new S3OkHttpClient(okHttpClient, callback);
            int retryCount = uploadOptions.retryCount;
            s3OkHttpClient.abTestGroup = useOkhttp;
            if (useOkhttp == 3) {
                s3OkHttpClient.okHttpClient = s3OkHttpClient.okHttpClient.newBuilder().addInterceptor(S3OkHttpClient.WrappedRuntimeException.interceptor).build();
            }
            // A custom HTTP client needs an explicit region; the endpoint set below decides the
            // actual host.
            client = new AmazonS3Client(myCredentials, RegionUtils.getRegion("us-east-1"), configuration, s3OkHttpClient);
        } else if (useOkhttp == 3 || useOkhttp == 4) {
            UrlHttpClient urlHttpClient = new UrlHttpClient(configuration);
            urlHttpClient.abTestGroup = useOkhttp;
            urlHttpClient.bizId = uploadParams.errorCode;
            client = new AmazonS3Client(myCredentials, RegionUtils.getRegion("us-east-1"), configuration, urlHttpClient);
        } else {
            client = new AmazonS3Client(myCredentials, configuration);
        }

        try {
            // set the upload endpoint on the client
            client.setEndpoint(endpoint);
        } catch (Exception e) {
            logger.debug("debug", "MMSGU_S3Manager", "S3UploadManager", "createTransferUtility", "setEndpoint exception:" + e);
            return null;
        }
        S3ClientOptions.Builder builder = S3ClientOptions.builder();
        // Path-style access puts the bucket in the URL path, so the endpoint host is used as given
        // rather than a bucket-prefixed host.
        S3ClientOptions option = builder.setPathStyleAccess(true).build();
        client.setS3ClientOptions(option);

        // The application context is used rather than the one passed in, and the certificate's
        // bucket becomes the default bucket.
        TransferUtility.Builder utilityBuilder = TransferUtility.builder().s3Client(client).context(context.getApplicationContext());
        utilityBuilder.defaultBucket(this.uploadParams.serviceCertificate.getBucket());

        return utilityBuilder.build();
    }

    @Override
    public void setListener(UploadCallbackAdapter listener) {
        // Both methods defer their work to the shared handler, so it runs in order with the
        // transfer events posted there.
        handler.post(new androidx.camera.camera2.internal.o(12, this, listener));
    }

    @Override
    public void notifyFinished() {
        handler.post(new com.facebook.appevents.c(this, 11));
    }
}
