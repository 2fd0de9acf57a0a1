/*
 * Gson model of a request's parameters. Fields come from the JSON keys url, method, data, header,
 * interceptType and option. The class has no setters or constructor arguments, so values arrive by
 * deserialization and are read back through the getters.
 */
package com.ixbevo.addons.common.sppfetch.proto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class FetchRequest {

  /** 请求url路径 */
  @SerializedName("url") private String url;
  /** 请求方法 */
  @SerializedName("method") private String method;
  /** 业务请求体 */
  @SerializedName("data") private String data;
  /** 请求头数据 */
  @SerializedName("header") private Map<String, String> headers;
  /** 拦截类型 */
  @SerializedName("interceptType") private String interceptType;
  /** 更多请求可选项 */
  @SerializedName("option") private FetchOption option;

  public final String getData() {
    return this.data;
  }

  /**
   * Filled from the singular JSON key header; it stays null if that key is absent.
   */
  public final Map<String, String> getHeaders() {
    return this.headers;
  }

  public final String getInterceptType() {
    return this.interceptType;
  }

  public final String getMethod() {
    return this.method;
  }

  public final String getUrl() {
    return this.url;
  }
}
