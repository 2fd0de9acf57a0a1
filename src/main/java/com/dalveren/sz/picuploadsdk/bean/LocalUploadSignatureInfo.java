/*
 * Stores a set of image ids and service credentials together with a validity window;
 * UploadSignatureInfo.generateLocalEntity builds it from its additional ids. checkIsAvailable
 * tests that window against the current clock. compareTo orders instances by the end of the
 * window, which is start plus duration.
 */
package com.dalveren.sz.picuploadsdk.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class LocalUploadSignatureInfo implements Serializable, Comparable<LocalUploadSignatureInfo> {
  @Override
  public String toString() {
    return "LocalUploadSignatureInfo{"
        + "imgIds="
        + imgIds
        + ", services="
        + services
        + ", startTime="
        + startTime
        + ", expireTime="
        + expireTime
        + '}';
  }

  /** 判断token是否仍在有效期内，且图片id与服务信息都不为空 */
  public boolean checkIsAvailable(int uploadterminalduration) {
    // The margin is taken off the end, so the token is treated as expired early: with startTime
    // 1000, expireTime 60000 and a margin of 5000, it is usable only from 1000 to 56000 ms
    // inclusive, and only if both lists hold at least one entry.
    boolean available =
        startTime <= System.currentTimeMillis()
            && System.currentTimeMillis() <= startTime + expireTime - uploadterminalduration
            && imgIds.size() > 0
            && services.size() > 0;
    return available;
  }

  /** 将token信息保存到本地的构造函数 */
  public LocalUploadSignatureInfo(
      @NonNull List<String> imgIds,
      @NonNull List<SignatureBean> services,
      long startTime,
      long expireTime) {
    this.imgIds = imgIds;
    this.services = services;
    this.startTime = startTime;
    this.expireTime = expireTime;
  }

  @Override
  public int compareTo(@NonNull LocalUploadSignatureInfo o) {
    // The entry that expires first sorts first, and only the sums are compared, so 1000 + 60000
    // ranks before 0 + 70000.
    return Long.compare(startTime + expireTime, o.startTime + o.expireTime);
  }

  @SerializedName("imgIds")
  @NonNull
  private final List<String> imgIds;

  @SerializedName("services")
  @NonNull
  private final List<SignatureBean> services;

  private final long startTime;
  private final long expireTime;

  public long getExpireTime() {
    return expireTime;
  }

  @NonNull
  public List<String> getImgIds() {
    return imgIds;
  }

  @NonNull
  public List<SignatureBean> getServices() {
    return services;
  }

  public long getStartTime() {
    return startTime;
  }
}
