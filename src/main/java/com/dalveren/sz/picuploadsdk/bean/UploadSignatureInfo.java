/*
 * Holds a parsed signature response: image ids, per-service credentials, a validity duration, a
 * start time, and optional fingerprint entries and additional image ids. decrypt has to run before
 * the service tokens and access keys can be used, because it overwrites them in place in the
 * SignatureBean list. generateLocalEntity passes that same list, together with the additional ids,
 * to a LocalUploadSignatureInfo. getHitFingerPrintInfoHashMap builds a lookup of fingerprint hits
 * keyed by md5 and caches it.
 */
package com.dalveren.sz.picuploadsdk.bean;

import app.text.MessageFormatter;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.picuploadsdk.utils.AesDecryptUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Keep
public class UploadSignatureInfo implements Serializable {
  @Override
  public String toString() {
    return "UploadSignatureInfo{"
        + "mImgIds="
        + Arrays.toString(mImgIds)
        + ", services="
        + services
        + ", expire="
        + expire
        + ", tokenStartTime="
        + tokenStartTime
        + '}';
  }

  /** sdk请求信息统一管理 ：tokenStartTime */
  private long tokenStartTime;
  /** sdk请求信息统一管理 ：自tokenStartTime起的有效时长 */
  private final long expire;
  /** sdk请求信息统一管理 ：已经获取的图片id信息 */
  @SerializedName("img_ids")
  private final String[] mImgIds;
  /** 请求签名有关数据 */
  private final List<SignatureBean> services;

  /**
   * Only Gson fills this; the constructor sets it to null.
   */
  @SerializedName("fingerprint_infos")
  private final List<FingerPrintInfo> fingerPrintInfos;

  @SerializedName("additional_img_ids")
  private final String[] additionalImgIds;

  /**
   * It stays null until a call to getHitFingerPrintInfoHashMap finds at least one qualifying
   * entry, and later calls then return the same map.
   */
  private HashMap<String, FingerPrintInfo> hitFingerPrintInfoHashMap;
  private static final String TAG = "UploadSignatureInfo";

  /** 接口请求秘钥信息构造函数 */
  public UploadSignatureInfo(
      @NonNull String[] imgids,
      @NonNull List<SignatureBean> services,
      long expire,
      long tokenStartTime) {
    // The array and the list are stored as given, not copied, so later changes by the caller also
    // show up here.
    this.mImgIds = imgids;
    this.services = services;
    this.expire = expire;
    this.tokenStartTime = tokenStartTime;
    // Objects built through this constructor have neither fingerprints nor additional ids, so
    // generateLocalEntity and getHitFingerPrintInfoHashMap both return null for them.
    this.fingerPrintInfos = null;
    this.additionalImgIds = null;
  }

  /** 解密token和accessKey，只有token解密失败时返回false */
  public boolean decrypt(String salt) throws Exception {
    // Every service is processed even after a token fails, so one bad entry doesn't stop the
    // others. A null result is stored as the new value, and the accessKey result never changes the
    // return value.
    boolean result = true;
    for (int i = 0; i < services.size(); i++) {
      String token = services.get(i).getToken();
      XlogLogger.logWithTag(TAG, MessageFormatter.e("TOKEN: ", token));
      String currentToken = AesDecryptUtil.decrypt(token, salt);
      // 解密后的明文不写入日志
      XlogLogger.logWithTag(
          TAG, MessageFormatter.e("TOKEN new: ", currentToken == null ? "null" : "***"));
      if (currentToken == null) {
        result = false;
      }
      services.get(i).setToken(currentToken);

      String s3accessKey = services.get(i).getAccessKey();
      String s3currentToken = AesDecryptUtil.decrypt(s3accessKey, salt);

      XlogLogger.logSimple(
          TAG,
          MessageFormatter.f(
              "s3 accessKey: ",
              s3accessKey,
              ", after decrypt: ",
              s3currentToken == null ? "null" : "***"));

      services.get(i).setAccessKey(s3currentToken);
    }
    return result;
  }

  public LocalUploadSignatureInfo generateLocalEntity() {
    // Returns null unless there is at least one additional id and at least one service. For
    // example, two additional ids and one service give an entity with those two ids, this same
    // service list, and the current tokenStartTime and expire.
    if (additionalImgIds != null && additionalImgIds.length > 0) {
      if (services != null && services.size() > 0) {
        return new LocalUploadSignatureInfo(
            Arrays.asList(this.additionalImgIds), services, this.tokenStartTime, this.expire);
      }
    }
    return null;
  }

  public HashMap<String, FingerPrintInfo> getHitFingerPrintInfoHashMap() {
    if (fingerPrintInfos == null || fingerPrintInfos.isEmpty()) {
      return null;
    }

    // The map is built only once; when no entry qualifies it stays null, so the loop runs again on
    // every call.
    if (hitFingerPrintInfoHashMap != null) {
      return hitFingerPrintInfoHashMap;
    }

    for (int i = 0; i < fingerPrintInfos.size(); i++) {
      FingerPrintInfo fingerPrintInfo = fingerPrintInfos.get(i);

      if (fingerPrintInfo != null
          && fingerPrintInfo.getHitStatus() != 0
          && !TextUtils.isEmpty(fingerPrintInfo.getDataDigest())
          && !TextUtils.isEmpty(fingerPrintInfo.getImgId())) {
        if (hitFingerPrintInfoHashMap == null) {
          hitFingerPrintInfoHashMap = new HashMap<>();
        }

        // Entries that share an md5 overwrite one another, so the one latest in list order wins.
        hitFingerPrintInfoHashMap.put(fingerPrintInfos.get(i).getDataDigest(), fingerPrintInfos.get(i));
      }
    }

    return hitFingerPrintInfoHashMap;
  }

  public long getExpire() {
    return expire;
  }

  public List<SignatureBean> getServices() {
    return services;
  }

  public long getTokenStartTime() {
    return tokenStartTime;
  }

  /**
   * Apart from the cache, this is the only field that can change after construction; a new value
   * moves the window that later generateLocalEntity calls copy.
   */
  public void setTokenStartTime(long startTime) {
    this.tokenStartTime = startTime;
  }

  public String[] getmImgIds() {
    return mImgIds;
  }
}
