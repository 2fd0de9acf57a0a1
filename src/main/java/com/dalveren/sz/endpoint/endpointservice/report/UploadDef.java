/*
 * Shared constants and data holders for an upload and publish flow: error codes, publish result
 * codes, a callback interface for publish progress and outcomes, and plain result and media-info
 * classes. The code groups reuse the same numeric ranges, so a value has to be read according to
 * the field or group it came from.
 */
package com.dalveren.sz.endpoint.endpointservice.report;

import java.util.Arrays;

public class UploadDef {
    /**
     * 无错误
     */
    public static final int NO_ERROR = 0;

    /**
     * ERR_GET_STRATEGY and ERR_UGC_REQUEST_FAILED both hold 1001, so comparing a code by value
     * matches either name.
     */
    public static final int ERR_GET_STRATEGY = 1001;

    public static final int ERR_UGC_REQUEST_FAILED = 1001;
    public static final int ERR_UGC_PARSE_FAILED = 1002;
    public static final int ERR_UPLOAD_VIDEO_FAILED = 1003;
    public static final int ERR_UPLOAD_COVER_FAILED = 1004;
    public static final int ERR_UGC_FINISH_REQUEST_FAILED = 1005;
    public static final int ERR_UGC_FINISH_RESPONSE_FAILED = 1006;

    /**
     * Codes 1007 to 1017 continue the same 1000 range, from ERR_CLIENT_BUSY through
     * ERR_USER_CANCEL.
     */
    public static final int ERR_CLIENT_BUSY = 1007;
    public static final int ERR_FILE_NOEXIT = 1008;
    public static final int ERR_UGC_PUBLISHING = 1009;
    public static final int ERR_UGC_INVALID_PARAM = 1010;
    public static final int ERR_UGC_INVALID_SECRETID = 1011;
    public static final int ERR_UGC_INVALID_SIGNATURE = 1012;
    public static final int ERR_UGC_INVALID_VIDOPATH = 1013;
    public static final int ERR_UGC_INVALID_VIDEO_FILE = 1014;
    public static final int ERR_UGC_FILE_NAME = 1015;
    public static final int ERR_UGC_INVALID_COVER_PATH = 1016;
    public static final int ERR_USER_CANCEL = 1017;


    /**
     * A separate 2000 range for token, report, request, server-notify and ERR_UPLOAD_VOD failures,
     * kept apart from the 1000-range codes above.
     */
    public static final int ERR_GET_TOKEN_LIST = 2001;
    public static final int ERR_REPORT_UPLOAD = 2002;
    public static final int ERR_REQUEST_THROW = 2003;
    //请求token结果通知服务器失败
    public static final int ERR_NOTIFY_SERVER = 2005;
    public static final int ERR_UPLOAD_VOD = 2018;


    /**
     * The PUBLISH_RESULT_ values go into PublishResult.retCode; 1001 to 1006 overlap numerically
     * with the ERR_UGC_ codes, so the field being read, not the number, tells which set applies.
     */
    public static final int PUBLISH_RESULT_OK = 0;

    public static final int PUBLISH_RESULT_UPLOAD_REQUEST_FAILED = 1001;
    public static final int PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR = 1002;
    public static final int PUBLISH_RESULT_UPLOAD_MEDIA_FAILED = 1003;
    /**
     * Same value as PUBLISH_RESULT_UPLOAD_MEDIA_FAILED, so both names denote the one result code
     * 1003.
     */
    public static final int PUBLISH_RESULT_UPLOAD_VIDEO_FAILED = 1003;
    public static final int PUBLISH_RESULT_UPLOAD_COVER_FAILED = 1004;
    public static final int PUBLISH_RESULT_PUBLISH_REQUEST_FAILED = 1005;
    public static final int PUBLISH_RESULT_PUBLISH_RESPONSE_ERROR = 1006;
    public static final int PUBLISH_RESULT_PUBLISH_REPORTUPLOAD_ERROR = 1008;
    public static final int PUBLISH_RESULT_VIDEO_HASH_VERIFICATION = 1009;
    public static final int PUBLISH_RESULT_COVER_HASH_VERIFICATION = 1010;

    public static final int PUBLISH_RESULT_PUBLISH_PREPARE_ERROR = 1000;

    /**
     * Receiver of publish events. onPublishComplete and onPublicFailureCloud both take a
     * PublishResult. onPublicProgress passes progress and max as longs, so the fraction done is
     * progress / max; for example, 512 of 2048 is 25 percent, and a max of 0 has to be handled by
     * the implementer.
     */
    public interface UploadVideoCallback {
        void onStartPublish(String publishId);

        void onPublishComplete(PublishResult publishResult);
        void onPublicProgress(long progress, long max);
        void onImagePublishResult(ImagePublishResult result);

        void onPausePublish();

        void onResumePublish();

        void onPublicFailureCloud(PublishResult result);
    }
    /**
     * Outcome of one publish: retCode holds a PUBLISH_RESULT_ value and sdkCode a separate code,
     * while the URL, id, size, MD5 and time fields describe the uploaded media.
     */
    public static class PublishResult {
        /**
         * cover图片下载地址
         */
        public String coverURL;
        /**
         * 视频URL
         */
        public String videoURL;
        /**
         * video Id
         */
        public String videoId;
        /**
         * retCode如下：
         * <p>
         * public static final int PUBLISH_RESULT_OK = 0;
         * public static final int PUBLISH_RESULT_UPLOAD_REQUEST_FAILED = 1001;
         * public static final int PUBLISH_RESULT_UPLOAD_RESPONSE_ERROR = 1002;
         * public static final int PUBLISH_RESULT_UPLOAD_MEDIA_FAILED = 1003;
         * public static final int PUBLISH_RESULT_UPLOAD_COVER_FAILED = 1004;
         * public static final int PUBLISH_RESULT_PUBLISH_REQUEST_FAILED = 1005;
         * public static final int PUBLISH_RESULT_PUBLISH_RESPONSE_ERROR = 1006;
         * public static final int PUBLISH_RESULT_PUBLISH_REPORTUPLOAD_ERROR = 1008;
         */
        public int retCode;
        //ugc错误码
        public int sdkCode;
        public String descMsg;
        public String imgId;
        public long videoSize;
        public String videoMd5;

        public long uploadTime;
        public String connectionIp;
        /**
         * 上传结束时间
         */
        public long finishTime;
        public String serverId;

        /**
         * Prints every field, so logging a result includes its URLs, connection IP and server id.
         */
        @Override
        public String toString() {
            return "PublishResult{" +
                    "imgId='" + imgId + '\'' +
                    ", serverId='" + serverId + '\'' +
                    ", retCode=" + retCode +
                    ", sdkCode=" + sdkCode +
                    ", descMsg='" + descMsg + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", videoURL='" + videoURL + '\'' +
                    ", coverURL='" + coverURL + '\'' +
                    ", videoMd5='" + videoMd5 + '\'' +
                    ", videoSize=" + videoSize +
                    ", uploadTime=" + uploadTime +
                    ", connectionIp='" + connectionIp + '\'' +
                    ", finishTime=" + finishTime +
                    '}';
        }
    }
    public static class VideoInfo {
        public int duration;
        public int fps;
        public int vbitrate;
        public int abitrate;
        public int videoW;
        public int videoH;
    }

    /**
     * Result of an image publish. toString prints mImageUrls through Arrays.toString, which gives
     * "null" for a null array, and leaves out serverId.
     */
    public static class ImagePublishResult {
        public int retCode;
        public String[] mImageUrls;
        public String descMsg;
        public String serverId;

        @Override
        public String toString() {
            return "ImagePublishResult{" +
                    "retCode=" + retCode +
                    ", mImageUrls=" + Arrays.toString(mImageUrls) +
                    ", descMsg='" + descMsg + '\'' +
                    '}';
        }
    }
}
