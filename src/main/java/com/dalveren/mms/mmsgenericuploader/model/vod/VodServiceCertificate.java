package com.dalveren.mms.mmsgenericuploader.model.vod;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.e;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.model.ServiceCertificate;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Per-service video/audio upload credentials. A successful validity check overwrites token, and for S3
 * also accessKey, with decoded values.
 */
@Keep
public class VodServiceCertificate implements Serializable, ServiceCertificate {

    @SerializedName("service_id")
    private String serviceId;
    @SerializedName("play_domain")
    private String playDomain;
    @SerializedName("upload_domain")
    private String uploadDomain;
    @SerializedName("token")
    private String token;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("s3")
    private boolean useS3;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("secret_key")
    private String secretKey;
    @SerializedName("break_notify")
    private boolean breakNotify;
    @SerializedName("s3_metadata")
    private HashMap<Object, Object> s3Metadata;
    @SerializedName("protocol")
    private String protocol;
    @SerializedName("key_format")
    private String keyFormat;
    @SerializedName("url_format")
    private String urlFormat;
    @SerializedName("cover_format")
    private String coverFormat;
    @SerializedName("cover_upload_domain")
    private String coverUploadDomain;
    /**
     * Set by VodCertificate to this entry's position after invalid entries were removed.
     */
    private int originalIndex;

    public boolean checkCertificateValidity(String userID) {
        // All four fields must be non-empty before any decoding. Otherwise the check fails and
        // nothing is changed.
        if (!TextUtils.isEmpty(this.serviceId) && !TextUtils.isEmpty(this.playDomain) &&
                !TextUtils.isEmpty(this.uploadDomain) && !TextUtils.isEmpty(this.token)) {
            // An empty result means the value could not be decoded with the given key
            String decryptedToken = e.e(this.token, userID);
            if (TextUtils.isEmpty(decryptedToken)) {
                return false;
            }
            // From here on token holds the decoded value, even if a later S3 check fails.
            this.token = decryptedToken;
            if (this.useS3) {
                // S3 requires both keys to be present. Only accessKey is replaced by a decoded
                // value.
                if (TextUtils.isEmpty(this.accessKey) || TextUtils.isEmpty(this.secretKey)) {
                    return false;
                }
                String decryptedAccessKey = e.e(this.accessKey, userID);
                if (TextUtils.isEmpty(decryptedAccessKey)) {
                    return false;
                }
                this.accessKey = decryptedAccessKey;
                // Without S3 metadata breakNotify is forced off. So for a validated S3
                // certificate, isBreakNotify true implies non-empty metadata. Non-S3 certificates
                // keep the server value.
                if (this.breakNotify && (this.s3Metadata == null || this.s3Metadata.size() == 0)) {
                    this.breakNotify = false;
                }
            }
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return "VodServiceCertificate{" +
                "serviceId='" + serviceId + '\'' +
                ", playDomain='" + playDomain + '\'' +
                ", \nuploadDomain='" + uploadDomain + '\'' +
                ", \ntoken='" + token + '\'' +
                ", bucket='" + bucket + '\'' +
                ", useS3=" + useS3 +
                ", \naccessKey='" + accessKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", \nbreakNotify=" + breakNotify +
                ", \ns3MetaData=" + s3Metadata +
                ", \nprotocol=" + protocol +
                ", keyFormat='" + keyFormat + '\'' +
                ", urlFormat='" + urlFormat + '\'' +
                ", coverFormat='" + coverFormat + '\'' +
                ", coverUploadDomain='" + coverUploadDomain + '\'' +
                '}';
    }

    @Override
    public String getAccessKey() {
        return accessKey;
    }

    @Override
    public String getBucket() {
        return bucket;
    }

    @Override
    public String getKeyFormat() {
        return keyFormat;
    }

    @Override
    public int getOriginalIndex() {
        return originalIndex;
    }

    @Override
    public String getPlayDomain() {
        return playDomain;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }

    @Override
    public HashMap<Object, Object> getS3Metadata() {
        return s3Metadata;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getUploadDomain() {
        return uploadDomain;
    }

    @Override
    public boolean isBreakNotify() {
        return breakNotify;
    }

    @Override
    public boolean isUseS3() {
        return useS3;
    }

    public String getCoverFormat() {
        return coverFormat;
    }

    public String getCoverUploadDomain() {
        return coverUploadDomain;
    }

    public String getUrlFormat() {
        return urlFormat;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }
}
