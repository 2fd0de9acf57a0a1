/*
 * Mutable result holder for a liveness check, carrying a result code, request id, extra info text
 * and a list of image URIs. When these are not set, the result code is 2, extra info is an empty
 * string and requestId is null.
 */
package com.ixbevo.basesdk.api.livenesscheck;

import androidx.annotation.Keep;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 活体检测结果
 */
@Keep
public class LivenessCheckOutput {
  private String requestId;
  private int resultCode = 2;
  // 承载额外状态信息
  private String extraInfo = "";
  private List<String> successLCImages = new LinkedList<>();

  public LivenessCheckOutput() {
  }

  public LivenessCheckOutput(@APALivenessCheckReturnResult int resultCode) {
    this.resultCode = resultCode;
  }

  public LivenessCheckOutput(@APALivenessCheckReturnResult int resultCode, List<String> images) {
    this(resultCode);
    // The caller's list replaces the default LinkedList, so addPhoto appends to that same list
    // object.
    successLCImages = images;
  }

  public String getExtraInfo() {
    return extraInfo;
  }

  public String getRequestId() {
    return requestId;
  }

  @APALivenessCheckReturnResult
  public int getResultCode() {
    return resultCode;
  }

  public List<String> getSuccessLCImages() {
    return successLCImages;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setResultCode(@APALivenessCheckReturnResult int resultCode) {
    this.resultCode = resultCode;
  }

  public void addPhoto(File photoFile) {
    if (photoFile != null) {
      successLCImages.add("file://" + photoFile.getAbsolutePath());
    }
  }

  @NotNull
  @Override
  public String toString() {
    // extraInfo is not included in this text.
    return "LivenessCheckOutput{" +
        "result = " + resultCode +
        ", photos = " + successLCImages.toString() +
        ", requestId = " + requestId +
        "}";
  }
}
