/*
 * Holds the outcome of one upload: an error code and message, the returned fid, the okhttp
 * Protocol used, the stage it ended in, and the domain and bucket it went to.
 * SliceUploader.buildFileUploadResult fills it in and logs it through toString.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import okhttp3.Protocol;

public final class FileUploadResult {
    public int errCode;
    public String errMsg;
    /**
     * fid and bucket start as empty strings, so a result built without them prints '' in toString
     * rather than null.
     */
    public String fid = "";
    public Protocol transport;
    public UploadStage stage;
    public String uploadDomain;
    public String bucket = "";

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("USSFileUploadResult{errCode=");
        builder.append(errCode);
        builder.append(", errMsg='");
        builder.append(errMsg);
        builder.append('\'');
        builder.append(", fid='");
        builder.append(fid);
        builder.append('\'');
        builder.append(", transport=");
        builder.append(transport);
        builder.append(", stage=");
        builder.append(stage);
        builder.append(", uploadDomain='");
        builder.append(uploadDomain);
        builder.append('\'');
        builder.append(", isQuicDomain='");
        builder.append(false);
        builder.append('\'');
        builder.append(", bucket='");
        builder.append(bucket);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
