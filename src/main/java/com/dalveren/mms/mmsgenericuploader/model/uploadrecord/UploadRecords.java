/*
 * Keeps a per-service history of upload outcomes and uses it to decide whether one cloud service
 * is failing. Image uploads and video or audio uploads are kept in two separate maps, each keyed
 * by a config string. addUploadRecords appends a result code to the matching record.
 * isCloudServiceExistException then asks that record for its status and may compare it with the
 * other services in the same map. Each record drops results older than the configured expiry,
 * keeps at most ten, and tracks running error counters that the status check compares against
 * thresholds from UploadSettings.uploadConfig.
 */
package com.dalveren.mms.mmsgenericuploader.model.uploadrecord;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * 上传记录表，用于统计各个cloudService上传情况；
 */
@Keep
public class UploadRecords implements Serializable {

  public static final String TAG = "MMSGU_UploadRecords";
  /**
   * Keyed by the codeConfig string given to addUploadRecords; it is written under the JSON name
   * "image".
   */
  @SerializedName("image")
  private final HashMap<String, UploadRecord> mAllImageUploadRecords = new HashMap<>();
  /**
   * Audio results share this map with video, so the two media types are judged together.
   */
  @SerializedName("video")
  private final HashMap<String, UploadRecord> mAllVideoUploadRecords = new HashMap<>();
  /**
   * Guards both maps and the records inside them during adding and checking; the two getters hand
   * out the maps without taking it.
   */
  private final Object mAccessLock = new Object();

  public UploadRecords() {
  }

  /**
   * Returns the field itself, not a copy, so the serializer's reads and the deserializer's puts
   * act directly on this object.
   */
  public HashMap<String, UploadRecord> getAllImageUploadRecords() {
    return mAllImageUploadRecords;
  }

  public HashMap<String, UploadRecord> getAllVideoUploadRecords() {
    return mAllVideoUploadRecords;
  }

  /**
   * Finds the record for codeConfig in the map chosen by mediaType, creating it on first use, and
   * appends errCode to it; a code of 0 counts as a success.
   */
  public void addUploadRecords(int cloudServiceType, @NonNull String codeConfig, int errCode,
      MediaType2 mediaType) {
    synchronized (mAccessLock) {
      HashMap<String, UploadRecord> map = null;
      if (mediaType == MediaType2.IMAGE) {
        map = mAllImageUploadRecords;
      } else if (mediaType == MediaType2.VIDEO || mediaType == MediaType2.AUDIO) {
        map = mAllVideoUploadRecords;
      }
      // Media types other than IMAGE, VIDEO and AUDIO are not recorded.
      if (map == null) {
        return;
      }
      UploadRecord result = null;
      if (map.containsKey(codeConfig)) {
        result = map.get(codeConfig);
      }
      if (result == null) {
        result = new UploadRecord();
      }
      result.addUploadResult(errCode);
      map.put(codeConfig, result);
    }
  }

  /**
   * 判断cloudService是否都是上传失败的状态；
   */
  public synchronized boolean isCloudServiceExistException(String curCodeConfig,
      MediaType2 mediaType) {
    // The result is true only when the current service is in CONNECT_EXCEPTION, or when it is in
    // NETWORK_EXCEPTION and no other service in the map is doing worse.
    synchronized (mAccessLock) {
      HashMap<String, UploadRecord> map = null;
      if (mediaType == MediaType2.IMAGE) {
        map = mAllImageUploadRecords;
      } else if (mediaType == MediaType2.VIDEO || mediaType == MediaType2.AUDIO) {
        map = mAllVideoUploadRecords;
      }
      // With fewer than two services there is nothing to compare against, so no service is blamed.
      if (map == null || map.size() <= 1) {
        return false;
      }
      UploadRecord curResult = map.get(curCodeConfig);
      if (curResult == null) {
        return false;
      }
      // getExceptionStatus first trims expired results, so this check also changes the record.
      UploadStatus curStatus = curResult.getExceptionStatus();
      //当前服务连续连接失败的次数已经超过阈值，直接返回true；
      if (curStatus == UploadStatus.CONNECT_EXCEPTION) {
        return true;
      }

      //当前服务连续上传失败的次数超过阈值时，只要有其他服务的上传成功率低于一半就返回false，否则认为是当前服务的问题；
      if (curStatus == UploadStatus.NETWORK_EXCEPTION) {
        for (String codeConfig : map.keySet()) {
          if (TextUtils.equals(codeConfig, curCodeConfig)) {
            continue;
          }
          UploadRecord uploadRecord = map.get(codeConfig);
          if (uploadRecord != null) {
            // A service with no results counts as fully successful. For example, errCount 6 over
            // 10 results gives 0.4, which is below 0.5, so the failures look shared and the method
            // returns false.
            float errSuccessRatio = 1f;
            if (uploadRecord.uploadResults != null && uploadRecord.uploadResults.size() > 0) {
              errSuccessRatio = 1 - (float) uploadRecord.errCount
                  / uploadRecord.uploadResults.size();
            }
            if (errSuccessRatio < 0.5) {
              return false;
            }
          }
        }
        return true;
      }

    }
    return false;
  }

  @NonNull
  @Override
  public String toString() {
    return "UploadRecords{" +
        "mAllImageUploadRecords=" + mAllImageUploadRecords +
        '\n' +
        "mAllVideoUploadRecords=" + mAllVideoUploadRecords +
        '}';
  }

  /**
   * CONNECT_EXCEPTION takes priority over NETWORK_EXCEPTION when getExceptionStatus picks a
   * status.
   */
  public enum UploadStatus {
    OK, CONNECT_EXCEPTION, NETWORK_EXCEPTION,
  }

  public static final class UploadResult {

    public long timestamp;
    public int errCode;

    @NonNull
    @Override
    public final String toString() {
      return "UploadResult{" +
          "timestamp=" + timestamp +
          ", errCode=" + errCode +
          '}';
    }
  }

  /**
   * uploadResults is kept oldest first. errCount counts its non-zero codes, and the two continuous
   * counters count the failures since the newest success.
   */
  public static final class UploadRecord {

    public ArrayList<UploadResult> uploadResults = new ArrayList<>();
    public int errCount;
    public int continuousConnectErrCount;
    public int continuousUploadFailErrCount;

    public final void addUploadResult(int errCode) {
      // A non-positive expiry becomes -1, which makes minTime one millisecond ahead of now, so
      // every earlier result is treated as expired.
      CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;
      int expiredDuration;
      synchronized (uploadConfig) {
        expiredDuration = uploadConfig.uploadRecordExpiredDuration <= 0 ? -1
            : uploadConfig.uploadRecordExpiredDuration;
      }
      long minTime = System.currentTimeMillis() - expiredDuration;
      long tolerableContinuousUploadFailCount;
      // This threshold bounds how far back trimExpiredResults recounts the continuous failures.
      synchronized (uploadConfig) {
        tolerableContinuousUploadFailCount =
            uploadConfig.tolerableContinuousUploadFailCount <= 0 ? -1
                : uploadConfig.tolerableContinuousUploadFailCount;
      }
      //处理过期的上传结果；
      trimExpiredResults(minTime, tolerableContinuousUploadFailCount);

      UploadResult result = new UploadResult();
      result.timestamp = System.currentTimeMillis();
      result.errCode = errCode;
      uploadResults.add(result);
      // One of three codes also counts as a connection failure; any success resets both streaks.
      if (errCode != 0) {
        errCount += 1;
        continuousUploadFailErrCount += 1;
        if (isConnectFailedErrCode(errCode)) {
          continuousConnectErrCount += 1;
        }
      } else {
        continuousConnectErrCount = 0;
        continuousUploadFailErrCount = 0;
      }
      // Caps the history at ten entries. Dropping the oldest entry also removes its failure from
      // errCount.
      if (uploadResults.size() > 10) {
        UploadResult firstUploadResult = uploadResults.get(0);
        if (firstUploadResult != null && firstUploadResult.errCode != 0) {
          errCount -= 1;
        }
        uploadResults.remove(0);
      }
    }

    /**
     * 处理过期数据；
     *
     * @param minTime 过期的最小时间（在这个时间以前的数据为过期数据）；在个事件之后的为有效数据，从小到大排序；
     * @param tolerableContinuousUploadFailCount 需要重新统计连续错误信息的错误次数阈值；即当需要处理过期数据删除静静，需要重新统计连续失败时，只需要统计到这个次数即可；
     */
    public final void trimExpiredResults(long minTime, long tolerableContinuousUploadFailCount) {
      // Removes results from the front while their timestamp is at or before minTime, and stops at
      // the first newer one.
      if (uploadResults == null || uploadResults.size() <= 0) {
        return;
      }
      boolean hasExpired = false;
      Iterator<UploadResult> uploadResultIterator = uploadResults.iterator();
      while (uploadResultIterator.hasNext()) {
        UploadResult result = uploadResultIterator.next();
        if (result == null) {
          continue;
        }
        //因为uploadResults是按照timestamp从小到大排序的，所以不晚于minTime的是已经过期的，需要过滤掉；反之，在过期时间之后的都是有效数据可以直接跳出了；
        if (minTime >= result.timestamp) {
          hasExpired = true;
          if (result.errCode != 0) {
            errCount -= 1;
          }
          uploadResultIterator.remove();
          continue;
        }
        break;
      }
      // Counters are rebuilt only when something expired and fewer results remain than the
      // threshold. For example, with a threshold of 3 and remaining codes 0, 91001 and 500 (newest
      // last), the recount walks back from 500: upload failures become 2, connect failures become
      // 1, and it stops at the 0.
      if (uploadResults.size() < tolerableContinuousUploadFailCount && hasExpired) {
        continuousUploadFailErrCount = 0;
        continuousConnectErrCount = 0;
        //剩下的记录已经小于需要判断连续错误的错误数了，所以需要从最新的记录往前重新统计连续错误数；
        ArrayList<UploadResult> uploadResultList = uploadResults;
        ListIterator<UploadResult> listIterator = uploadResultList.listIterator(
            uploadResultList.size());
        int tempCount = 0;
        while (listIterator.hasPrevious() && tempCount < tolerableContinuousUploadFailCount) {
          UploadResult uploadResult = listIterator.previous();
          int errCode = uploadResult.errCode;
          if (errCode == 0) {
            break;
          }
          continuousUploadFailErrCount++;
          if (isConnectFailedErrCode(errCode)) {
            continuousConnectErrCount++;
          }
          tempCount++;
        }
      }
    }

    /**
     * Reads both thresholds and the expiry from the shared config, trims the record, and then
     * classifies its current streaks. A threshold stored as -1 is met by any count of zero or
     * more.
     */
    public final UploadStatus getExceptionStatus() {
      CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;
      int tolerableConnectFailCount;
      synchronized (uploadConfig) {
        tolerableConnectFailCount =
            uploadConfig.tolerableContinuousConnectFailCount <= 0 ? -1
                : uploadConfig.tolerableContinuousConnectFailCount;
      }
      int tolerableUpFailCount;
      synchronized (uploadConfig) {
        tolerableUpFailCount =
            uploadConfig.tolerableContinuousUploadFailCount <= 0 ? -1
                : uploadConfig.tolerableContinuousUploadFailCount;
      }
      int expiredDuration;
      synchronized (uploadConfig) {
        expiredDuration = uploadConfig.uploadRecordExpiredDuration <= 0 ? -1
            : uploadConfig.uploadRecordExpiredDuration;
      }
      long minTime = System.currentTimeMillis() - expiredDuration;
      trimExpiredResults(minTime, tolerableUpFailCount);
      UploadLogger.getInstance().d(TAG, "UploadRecords",
          "maybeExistException", "\ntolerableContinuousConnectFailCount:"
              + tolerableConnectFailCount
              + "tolerableContinuousUploadFailCount:" + tolerableUpFailCount
              + "continuousConnectErrCount:" + continuousConnectErrCount
              + "continuousUploadFailErrCount:" + continuousUploadFailErrCount);
      if (continuousConnectErrCount >= tolerableConnectFailCount) {
        return UploadStatus.CONNECT_EXCEPTION;
      } else if (continuousUploadFailErrCount >= tolerableUpFailCount) {
        return UploadStatus.NETWORK_EXCEPTION;
      } else {
        return UploadStatus.OK;
      }
    }

    @NonNull
    @Override
    public final String toString() {
      return "UploadRecord{" +
          "uploadResults=" + uploadResults +
          ", errCount=" + errCount +
          ", continuousConnectErrCount=" + continuousConnectErrCount +
          ", continuousUploadFailErrCount=" + continuousUploadFailErrCount +
          '}';
    }
  }

  /**
   * Each of these three fixed codes is counted as a connection failure rather than a plain upload
   * failure.
   */
  private static boolean isConnectFailedErrCode(int errCode) {
    return errCode == 91001
        || errCode == 91002
        || errCode == 91003;
  }

}
