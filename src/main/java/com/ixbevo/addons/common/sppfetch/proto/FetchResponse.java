/*
 * Gson model of a fetch result, holding the status code, message, headers and body data in final
 * fields. The two shorter constructors fill only code and message and leave headers and data null.
 */
package com.ixbevo.addons.common.sppfetch.proto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class FetchResponse {

  @SerializedName("code") private final int code;
  @SerializedName("message") private final String message;
  @SerializedName("headers") private final Map<String, String> headers;
  @SerializedName("data") private final String data;

  /** Default-argument constructor: mask bit 1 defaults the code to 0, bit 2 the message to "". */
  public FetchResponse(int code, String message, int defaultsMask) {
    this((defaultsMask & 2) != 0 ? "" : message, (defaultsMask & 1) != 0 ? 0 : code, null, null);
  }

  public FetchResponse() {
    // Mask 15 sets bits 1 and 2, so the result has code 0, message "", and null headers and data.
    this(0, null, 15);
  }

  /**
   * Note the argument order: message comes before code here, the reverse of the mask constructor.
   */
  public FetchResponse(String message, int code, Map<String, String> headers, String data) {
    this.code = code;
    this.message = message;
    this.headers = headers;
    this.data = data;
  }

  @NotNull
  @Override
  public final String toString() {
    return "FetchResponseParams(code="
        + this.code
        + ", message="
        + this.message
        + ", headers="
        + this.headers
        + ", data="
        + this.data
        + ')';
  }
}
