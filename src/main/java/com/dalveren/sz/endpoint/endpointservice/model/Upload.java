/*
 * Gson model for the upload settings of one image config. EndRetriverCache.getPlayConfig copies
 * retry_count into the player's retry count, and the built-in strategy sets slice 5242880,
 * retry_count 2, concurrency 3, backoff_time 50 and default_img_count 3.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Upload implements Serializable {
  public int slice;
  public int retry_count;
  public int concurrency;
  public int backoff_time;
  public int default_img_count;

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("Upload{");
    sb.append("slice=").append(slice);
    sb.append(", retry_count=").append(retry_count);
    sb.append(", concurrency=").append(concurrency);
    sb.append(", backoff_time=").append(backoff_time);
    sb.append(", default_img_count=").append(default_img_count);
    sb.append('}');
    return sb.toString();
  }
}
