/*
 * Describes one upload service that comes with a signature: id, domains, token, bucket, storage
 * mode flag, key pair, break-notify flag and a metadata map. Gson maps them from the snake_case
 * keys given below. UploadSignatureInfo.decrypt overwrites token and accessKey in place through
 * the setters. So the same instance holds the received values before that call and the decrypted
 * ones after it, while secretKey is not touched there.
 */
package com.dalveren.sz.picuploadsdk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class SignatureBean implements Serializable {
  @Override
  public String toString() {
    return "SignatureBean{"
        + "serviceid='"
        + serviceid
        + '\''
        + ", playdomain='"
        + playdomain
        + '\''
        + ", uploaddomain='"
        + uploaddomain
        + '\''
        + ", quicdomain='"
        + quicdomain
        + '\''
        + ", token='"
        + token
        + '\''
        + ", bucket='"
        + bucket
        + '\''
        + ", isStorageProtocolS3="
        + isStorageProtocolS3
        + ", accessKey='"
        + accessKey
        + '\''
        + ", secretKey='"
        + secretKey
        + '\''
        + ", isBreakNotify="
        + isBreakNotify
        + ", s3Metadata="
        + s3Metadata
        + '}';
  }

  @SerializedName("service_id")
  private String serviceid;

  @SerializedName("play_domain")
  private String playdomain;

  @SerializedName("upload_domain")
  private String uploaddomain;

  @SerializedName("quic_domain")
  private String quicdomain;

  private String token;

  private String bucket;

  /**
   * Read from the JSON boolean under key s3; when the key is absent the field keeps its default of
   * false, and the same holds for break_notify.
   */
  @SerializedName("s3")
  private boolean isStorageProtocolS3;

  @SerializedName("access_key")
  private String accessKey;

  @SerializedName("secret_key")
  private String secretKey;

  @SerializedName("break_notify")
  private boolean isBreakNotify;

  /**
   * It is typed with Object keys and values, so Gson fills it with whatever the JSON object holds:
   * strings, doubles for numbers, and nested maps or lists. It has a getter but no setter.
   */
  @SerializedName("s3_metadata")
  private HashMap<Object, Object> s3Metadata;

  public String getAccessKey() {
    return accessKey;
  }

  public String getBucket() {
    return bucket;
  }

  public String getPlaydomain() {
    return playdomain;
  }

  public String getQuicdomain() {
    return quicdomain;
  }

  public HashMap<Object, Object> getS3Metadata() {
    return s3Metadata;
  }

  public String getSecretKey() {
    return secretKey;
  }

  public String getServiceid() {
    return serviceid;
  }

  public String getToken() {
    return token;
  }

  public String getUploaddomain() {
    return uploaddomain;
  }

  public boolean isStorageProtocolS3() {
    return isStorageProtocolS3;
  }

  public void setAccessKey(String accessKey) {
    this.accessKey = accessKey;
  }

  public void setBucket(String bucket) {
    this.bucket = bucket;
  }

  /**
   * break_notify and s3_metadata are the only fields with no setter, so after parsing they can't
   * be changed through this class.
   */
  public boolean isBreakNotify() {
    return isBreakNotify;
  }

  public void setPlaydomain(String playdomain) {
    this.playdomain = playdomain;
  }

  public void setQuicdomain(String quicdomain) {
    this.quicdomain = quicdomain;
  }

  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }

  public void setServiceid(String serviceid) {
    this.serviceid = serviceid;
  }

  public void setStorageProtocolS3(boolean storageProtocolS3) {
    isStorageProtocolS3 = storageProtocolS3;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUploaddomain(String uploaddomain) {
    this.uploaddomain = uploaddomain;
  }
}
