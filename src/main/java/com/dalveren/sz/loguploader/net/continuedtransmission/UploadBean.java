package com.dalveren.sz.loguploader.net.continuedtransmission;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The body of app/upload_log_info, sent as JSON: the log config, the upload the server gave out
 * (-1 when there was no file to upload) and the url the finished upload is stored at.
 */
@Keep
public class UploadBean {
    @SerializedName("config_id")
    private int configId;
    @SerializedName("upload_id")
    private int uploadId;
    @SerializedName("url")
    private String url;

    public UploadBean() {
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
