/*
 * Carries a single upload id string, which can be read and written through the public field or
 * through the accessor pair.
 */
package com.dalveren.sz.picuploadsdk.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PreUploadIdInfo implements Serializable {

  @Override
  public String toString() {
    return "PreUploadIdInfo{" + "uploadId='" + uploadId + '\'' + '}';
  }

  public String uploadId;

  public String getUploadId() {
    return uploadId;
  }

  public void setUploadId(String uploadId) {
    this.uploadId = uploadId;
  }
}
