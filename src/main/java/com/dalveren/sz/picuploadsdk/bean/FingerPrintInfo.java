/*
 * Holds one fingerprint entry that Gson parses from the fingerprint_infos list of a signature
 * response. UploadSignatureInfo keeps only the entries with a nonzero hitStatus and a non-empty
 * md5 and img_id, and keys them by md5. The class has no setters, so its values stay as parsed.
 */
package com.dalveren.sz.picuploadsdk.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FingerPrintInfo implements Serializable {

  @Override
  public String toString() {
    return "FingerPrintInfo{"
        + "dataDigest='"
        + dataDigest
        + '\''
        + ", fsize="
        + fsize
        + ", imgId='"
        + imgId
        + '\''
        + ", hit="
        + hit
        + ", hitStatus="
        + hitStatus
        + '}';
  }

  @SerializedName("img_id")
  private String imgId;

  @SerializedName("md5")
  private String dataDigest;

  @SerializedName("fsize")
  private long fsize;

  @SerializedName("hit")
  private boolean hit;

  /**
   * UploadSignatureInfo decides a hit from this value and not from the hit flag, and any value
   * other than 0 counts.
   */
  @SerializedName("hit_status")
  private int hitStatus;

  public String getDataDigest() {
    return dataDigest;
  }

  public long getFsize() {
    return fsize;
  }

  public int getHitStatus() {
    return hitStatus;
  }

  public String getImgId() {
    return imgId;
  }

  public boolean isHit() {
    return hit;
  }
}
