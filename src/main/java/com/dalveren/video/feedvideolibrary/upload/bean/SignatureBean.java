package com.dalveren.video.feedvideolibrary.upload.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Per-service credentials of a video pre-upload answer. The token, cover token and access key
 * arrive encrypted; UploadNetworkWorker replaces them in place with the decrypted values.
 */
@Keep
public class SignatureBean implements Serializable {

    @SerializedName("service_id")
    private String serviceid;

    @SerializedName("upload_domain")
    private String uploaddomain;

    @SerializedName("cover_upload_domain")
    private String coverUploadDomain;

    /** Play domain handed to the publish result. */
    private String domain;

    private String token;

    @SerializedName("cover_token")
    private String covertoken;

    private String bucket;

    @SerializedName("access_key")
    private String accesskey;

    @SerializedName("secret_key")
    private String secretkey;

    @SerializedName("slice_size")
    private int slicesize;

    @SerializedName("android_pool_size")
    private int androidpoolsize;

    private String mode;

    @SerializedName("url_format")
    private String urlFormat;

    @SerializedName("cover_format")
    private String coverFormat;

    @SerializedName("s3")
    private boolean isStorageProtocolS3;

    @SerializedName("break_notify")
    private boolean breakNotify;

    @SerializedName("s3_metadata")
    private HashMap<Object, Object> s3Metadata;

    @Override
    public String toString() {
        // Credentials are left out of the log text.
        return "SignatureBean{serviceid='" + serviceid + '\''
                + ", uploaddomain='" + uploaddomain + '\''
                + ", coverUploadDomain='" + coverUploadDomain + '\''
                + ", domain='" + domain + '\''
                + ", bucket='" + bucket + '\''
                + ", slicesize=" + slicesize
                + ", androidpoolsize=" + androidpoolsize
                + ", mode='" + mode + '\''
                + ", isStorageProtocolS3=" + isStorageProtocolS3
                + ", breakNotify=" + breakNotify
                + '}';
    }

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String getUploaddomain() {
        return uploaddomain;
    }

    public void setUploaddomain(String uploaddomain) {
        this.uploaddomain = uploaddomain;
    }

    public String getCoverUploadDomain() {
        return coverUploadDomain;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCovertoken() {
        return covertoken;
    }

    public void setCovertoken(String covertoken) {
        this.covertoken = covertoken;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public int getSlicesize() {
        return slicesize;
    }

    public void setSlicesize(int slicesize) {
        this.slicesize = slicesize;
    }

    public int getAndroidpoolsize() {
        return androidpoolsize;
    }

    public void setAndroidpoolsize(int androidpoolsize) {
        this.androidpoolsize = androidpoolsize;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getUrlFormat() {
        return urlFormat;
    }

    public String getCoverFormat() {
        return coverFormat;
    }

    public boolean isStorageProtocolS3() {
        return isStorageProtocolS3;
    }

    public boolean getBreakNotify() {
        return breakNotify;
    }

    public HashMap<Object, Object> getS3Metadata() {
        return s3Metadata;
    }
}
