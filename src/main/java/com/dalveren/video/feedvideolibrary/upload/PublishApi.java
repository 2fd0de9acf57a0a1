/*
 * Describes the outcome of one video publish and the callbacks a caller receives while it runs,
 * and turns numeric publish error codes into their constant names. PublishResult is a mutable
 * holder that the upload code fills and hands to listeners and to the report builder. Its string
 * fields start as empty strings and its two codes start at -1, so unset values never read as null
 * or as success. getErrorMessage fills the shared code table on first use and afterwards only
 * reads it.
 */
package com.dalveren.video.feedvideolibrary.upload;

import text.BundleHelper;
import text.SqlTransportHelper;
import app.text.SpanTextHelper;

import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;

import java.util.HashMap;

import okhttp3.Protocol;

import unnamed.StringBuilders;

public final class PublishApi {
    /**
     * Starts empty and is filled by the first getErrorMessage call, so reading it directly before
     * that call finds no entries.
     */
    public static final HashMap<Integer, String> ERROR_MESSAGES = new HashMap<>();

    public static final class PublishResult {
        public String coverUrl = "";
        public String descMsg = "";
        public String smid = "";
        public String videoId = "";
        public String vid = "";
        /**
         * Only 0 counts as success to the callers here; -1 means no code has been set yet.
         */
        public int retCode = -1;
        public int sdkCode = -1;
        public String playDomain = "";
        public String videoMd5 = "";
        public String videoUrl = "";
        public String connectionIp = "";
        public long videoSize;
        public long uploadTime;
        public String serverId = "";
        /**
         * Defaults to 0 rather than -1, and buildReportBody treats any mid other than -1 as
         * present, so a result with an empty vid is reported with mediatype 2 unless mid is set to
         * -1.
         */
        public long mid;
        public Protocol protocol;
        public UploadSignatureInfo signatureInfo;

        @Override
        public final String toString() {
            StringBuilder builder = StringBuilders.create("PublishResult{vid='");
            BundleHelper.appendSeparated(builder, this.vid, '\'', ", mid=");
            builder.append(this.mid);
            builder.append(", smid=");
            SqlTransportHelper.appendAllStrings(builder, this.smid, ", audioId=", "", ", serverId='");
            BundleHelper.appendSeparated(builder, this.serverId, '\'', ", retCode=");
            builder.append(this.retCode);
            builder.append(", sdkCode=");
            builder.append(this.sdkCode);
            builder.append(", descMsg='");
            BundleHelper.appendSeparated(builder, this.descMsg, '\'', ", videoId='");
            BundleHelper.appendSeparated(builder, this.videoId, '\'', ", playDomain=");
            BundleHelper.appendSeparated(builder, this.playDomain, '\'', ", videoURL='");
            BundleHelper.appendSeparated(builder, this.videoUrl, '\'', ", coverURL='");
            BundleHelper.appendSeparated(builder, this.coverUrl, '\'', ", videoMd5='");
            BundleHelper.appendSeparated(builder, this.videoMd5, '\'', ", videoSize=");
            return builder.append(this.videoSize).append(", uploadTime=").append(this.uploadTime).append(", connectionIp='").append(this.connectionIp)
                    .append('\'').append(", videoW=").append(0).append(", videoH=").append(0).append(", duration=")
                    .append(0).append(", fps=").append(0).append(", vbitrate=").append(0).append(", abitrate=")
                    .append(0).append('}').toString();
        }
    }

    public interface PublishListener {
        void onSuccess(PublishResult publishResult);

        void onError(int errorCode);

        void onFailure(PublishResult publishResult);

        void onCancel();

        void onPublicProgress(long current, long total);

        void onStartPublish(String taskId);
    }

    public static String getErrorMessage(int publishErrCode) {
        if (ERROR_MESSAGES.isEmpty()) {
            SpanTextHelper.putFour(1012, ERROR_MESSAGES, "ERR_UGC_INVALID_SIGNATURE", 1013, "ERR_UGC_INVALID_VIDOPATH", 1014,
                    "ERR_UGC_INVALID_VIDEO_FILE", 1016, "ERR_UGC_INVALID_COVER_PATH");
            SpanTextHelper.putFour(1009, ERROR_MESSAGES, "ERR_UGC_PUBLISHING", 1010, "ERR_UGC_INVALID_PARAM", 1007, "ERR_CLIENT_BUSY", 1015,
                    "ERR_UGC_FILE_NAME");
            ERROR_MESSAGES.put(1017, "ERR_USER_CANCEL");
        }

        // Unknown codes give an empty string instead of null; for example 1017 gives
        // ERR_USER_CANCEL and 9999 gives "".
        String errorMessage = ERROR_MESSAGES.get(publishErrCode);
        if (errorMessage == null) {
            return "";
        }
        return errorMessage;
    }
}
