/*
 * Holds a preview request read by Gson from keys url, fileName and headers; with no setters or
 * constructor, Gson fills the fields by reflection, and absent keys leave them null.
 */
package com.dalveren.addon.filepreview.proto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class FilePreviewParams {
  @SerializedName("url")
  private String url;

  @SerializedName("fileName")
  private String fileName;
  @SerializedName("headers")
  private Map<String, String> headers;

  public final String getFileName() {
    return this.fileName;
  }


  public final Map<String, String> getHeaders() {
    return this.headers;
  }

  public final String getUrl() {
    return this.url;
  }

}
