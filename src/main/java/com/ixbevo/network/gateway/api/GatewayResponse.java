/*
 * Carries one gateway result: business code, message, error data, typed data and server timestamp,
 * plus the HTTP status and response headers.
 */
package com.ixbevo.network.gateway.api;

import android.util.ArrayMap;

public final class GatewayResponse<T> {
  public int code;
  public String message;
  public String errorData;
  public T data;
  public long serverTimestamp;
  public final ArrayMap<String, String> headers;
  public int httpCode;

  /**
   * A default response has code 0, so isSuccess is true until a code is set; httpCode starts at
   * 200 in both constructors.
   */
  public GatewayResponse() {
    this.code = 0;
    this.message = "";
    this.errorData = "";
    this.httpCode = 200;
    this.headers = new ArrayMap();
  }

  public GatewayResponse(int code, String message, String errorData, T data, long serverTimestamp) {
    this.httpCode = 200;
    this.headers = new ArrayMap();
    this.code = code;
    this.message = message;
    this.errorData = errorData;
    this.data = data;
    this.serverTimestamp = serverTimestamp;
  }

  public boolean isSuccess() {
    return this.code == 0;
  }

  /**
   * Headers and httpCode are left out of the text.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("Response{");
    sb.append("code=").append(this.code).append(", ");
    sb.append("msg=").append('\'').append(this.message).append('\'').append(", ");
    sb.append("errorData=").append('\'').append(this.errorData).append('\'').append(", ");
    sb.append("data=").append(this.data).append(", serverTimestamp=").append(this.serverTimestamp);
    sb.append('}');
    return sb.toString();
  }
}
