/*
 * Mutable holder for the outcome of an image URL lookup: the URL, a numeric status code and that
 * code's message.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule;

import unnamed.StringBuilders;

public final class ImgScheduleResult {
  public int code;
  
  public String msg;
  
  public String url;
  
  /**
   * Error form used when the lookup throws: url is empty, code is -103, and msg carries the error
   * text.
   */
  public ImgScheduleResult(String msg) {
    this.url = "";
    this.code = -103;
    this.msg = msg;
  }
  
  public ImgScheduleResult(String url, int code, String msg) {
    this.url = url;
    this.code = code;
    this.msg = msg;
  }
  
  @Override
  public final String toString() {
    StringBuilder stringBuilder = StringBuilders.create("MMSImgScheduleResult{url='");
    stringBuilder.append(this.url).append('\'').append(", code=");
    stringBuilder.append(this.code);
    stringBuilder.append(", msg='");
    return stringBuilder.append(this.msg).append('\'').append('}').toString();
  }
}
