/*
 * Gson model of the multipart_upload reply. Code 0 means the part was accepted, and data carries
 * the upload id, the finished flag and the url. @Keep keeps the class and its fields under code
 * shrinking so Gson's reflection can still find them.
 */
package com.dalveren.sz.loguploader.net.continuedtransmission;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class UploadFileRsp {
    /**
     * ChunkUploader compares getCode() with the literal 0 rather than with this constant.
     */
    public static final int SUCCESS_CODE = 0;
    private int code;
    private UploadFileData data;
    private String msg;

    public UploadFileRsp() {
    }

    public int getCode() {
        return this.code;
    }

    public UploadFileData getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UploadFileData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static final class UploadFileData {
        @SerializedName("part_index")
        public int partIndex;
        @SerializedName("part_number")
        public int partNumber;
        @SerializedName("upload_id")
        public int uploadId;
        @SerializedName("is_finished")
        public boolean finished;
        @SerializedName("uploaded_part")
        public List<Integer> uploadedParts;
        @SerializedName("url")
        public String url;

        public UploadFileData() {
        }
    }
}
