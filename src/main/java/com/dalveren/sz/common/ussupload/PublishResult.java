/*
 * Holds the outcome of one publish as public fields that the upload callbacks fill in turn and
 * hand to the listener, with retCode 0 on success or one of the ERR_ constants on failure.
 */
package com.dalveren.sz.common.ussupload;

import okhttp3.Protocol;

public final class PublishResult {

    /**
     * Failure codes that the cover, video and voice callbacks store in retCode.
     */
    public static final int ERR_COVER_UPLOAD_FAIL   = 1004;
    public static final int ERR_VIDEO_UPLOAD_FAIL   = 1003;
    public static final int ERR_AUDIO_UPLOAD_FAIL   = 1003;

    public String vid;
    public long mid;
    public String serverId;     //service id
    public int retCode;
    /**
     * sdkCode and descMsg take the code and message of the failing UploadResponse.
     */
    public int sdkCode;
    public String descMsg;
    public String videoId;
    public String videoUrl;
    public String coverUrl;
    public String domain;

    public long videoSize;

    /**
     * The OkHttp protocol reported with the last response that wrote to this result.
     */
    public Protocol protocol;

    @Override
    public String toString() {
        // Fields with no backing value here are printed as null or 0, so the output lists the same
        // keys every time.
        final StringBuilder sb = new StringBuilder("PublishResult{");
        sb.append("vid='").append(vid).append('\'');
        sb.append(", mid=").append(mid);
        sb.append(", serverId='").append(serverId).append('\'');
        sb.append(", retCode=").append(retCode);
        sb.append(", sdkCode=").append(sdkCode);
        sb.append(", descMsg='").append(descMsg).append('\'');
        sb.append(", videoId='").append(videoId).append('\'');
        sb.append(", videoURL='").append(videoUrl).append('\'');
        sb.append(", coverURL='").append(coverUrl).append('\'');
        // md5, upload time, connection ip and media info are not tracked
        sb.append(", videoMd5='").append((String) null).append('\'');
        sb.append(", videoSize=").append(videoSize);
        sb.append(", uploadTime=").append(0L);
        sb.append(", connectionIp='").append((String) null).append('\'');
        sb.append(", videoW=").append(0);
        sb.append(", videoH=").append(0);
        sb.append(", duration=").append(0);
        sb.append(", fps=").append(0);
        sb.append(", vbitrate=").append(0);
        sb.append(", abitrate=").append(0);
        sb.append('}');
        return sb.toString();
    }
}
