package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.model.ServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;

/**
 * Base class for the upload back ends. Both shown subclasses take their state through init and
 * post listener and finish work to the upload work thread handler.
 */
public abstract class UploadManager {

    public abstract void init(UploadParams params, UploadOption option);

    public abstract void setListener(UploadCallbackAdapter listener);

    public abstract void notifyFinished();

    /**
     * A manager's result and progress, besides RequestListener's request info. Some progress
     * tasks cast the stored listener to UploadCallbackAdapter before calling onProgress.
     */
    public interface UploadCallback extends RequestReporter.RequestListener {

        void onUploadFinished(InnerFileUploadResult result, UploadError status);

        void onProgress(long totalSent, long totalToSend, int chunkIndex);
    }

    /**
     * UploadCancel is also returned by toUploadError whenever the manager's cancelled flag is set,
     * whatever the stage.
     */
    public enum UploadError {
        GetUploadIdFailed,
        UploadFileFailed,
        UploadAttachFileFailed,
        MergeFileFailed,
        UploadCancel
    }

    /**
     * Mutable holder read field by field by the result builders in both managers. A null
     * serviceCertificate or mimeType fails there, not here.
     */
    public static final class UploadParams {

        // 上传凭证
        // Service Certificate.
        public ServiceCertificate serviceCertificate;

        // 上传的文件索引
        // Index of the uploading file.
        public int fileIndex;

        // 文件的实际格式
        // Mime type of the uploading file.
        public MediaType2 mimeType;

        // 需要上传的文件路径
        // Path of the uploading file.
        public String filePath;

        // 上传的文件服务端产生的 ID
        // ID of the uploading file's server side key.
        public String fileId;

        // 上传的另一个文件服务端产生的 ID
        // ID of the uploading file's ome other server side key.
        public String otherFileId;

        // 文件名
        // Name of the uploading file.
        public String fileName;

        // 上传的文件服务端产生的 md5
        // Md5 of the uploading file.
        public String fileMd5;

        // 上传的文件大小
        // Size of the uploading file.
        public long fileSize;

        // 需要上传的相关文件路径
        // Path of the another file related.
        public String attachFilePath;

        // 上传的相关文件服务端产生的 ID
        // ID of the another file's server side key.
        public String attachFileId;

        // 相关文件名
        // Name of the another file related.
        public String attachFileName;

        // 上传的相关文件服务端产生的 md5
        // md5 of the another file's server side key.
        public String attachFileMd5;

        // 上传的相关文件大小
        // Size of the another file.
        public long attachFileSize;

        // 上下文
        public Context context;

        /**
         * Copied unchanged into every result, successful or not.
         */
        public String serviceId;

        // 当前服务的下标
        // Index of the services list.
        public int serviceIndex;

        // 原服务的配置下标
        // Index of the original service configuration.
        public int originalServiceIndex;

        /**
         * Not included in toString below.
         */
        public int errorCode;

        @NonNull
        @Override
        public String toString() {
            return "UploadParams{" +
                   "fileIndex=" + fileIndex +
                   ", serviceCertificate=" + serviceCertificate +
                   ", mimeType=" + mimeType +
                   ", filePath='" + filePath + '\'' +
                   ", fileName='" + fileName + '\'' +
                   ", fileId='" + fileId + '\'' +
                   ", otherFileId='" + otherFileId + '\'' +
                   ", fileMd5='" + fileMd5 + '\'' +
                   ", fileSize=" + fileSize +
                   ", attachFilePath='" + attachFilePath + '\'' +
                   ", attachFileName='" + attachFileName + '\'' +
                   ", attachFileId='" + attachFileId + '\'' +
                   ", attachFileMd5='" + attachFileMd5 + '\'' +
                   ", attachFileSize=" + attachFileSize +
                   ", context=" + context +
                   ", serviceId='" + serviceId + '\'' +
                   ", serviceIndex=" + serviceIndex +
                   ", originalServiceIndex=" + originalServiceIndex +
                   '}';
        }
    }

    /**
     * Retry and timeout settings handed to init. The printed backoffTime is always 0; there is no
     * field behind it.
     */
    public final static class UploadOption {
        public int retryCount;
        public int readWriteTimeout;
        public int connectTimeout;

        @NonNull
        @Override
        public String toString() {
            return "USSUploadOption{" +
                   "retryCount=" + retryCount +
                   ", readAndWriteTimeout" + readWriteTimeout +
                   ", connectTimeout=" + connectTimeout +
                   ", backoffTime=" + 0 +
                   '}';
        }
    }
}
