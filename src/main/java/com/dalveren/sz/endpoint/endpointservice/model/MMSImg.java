/*
 * Gson model for the mms_image section: a status plus a Data object that holds the version, the
 * api_timeout and the per-id configs, whose nested fields also print through toString.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Deprecated
@Keep
public class MMSImg implements Serializable {
  public int status;
  public Data data;

  @Keep
  public static class Data implements Serializable {
    public int ver;
    public int api_timeout;
    /**
     * Gson turns JSON object keys such as "100" into Integer keys, so lookups need an int such as
     * 100, as EndRetriverCache.getPlayConfig uses.
     */
    public HashMap<Integer, Config> configs;

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Data{");
      sb.append("ver=").append(ver);
      sb.append(", api_timeout=").append(api_timeout);
      sb.append(", configs=").append(configs);
      sb.append('}');
      return sb.toString();
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("MMSImg{");
    sb.append("status=").append(status);
    sb.append(", data=").append(data);
    sb.append('}');
    return sb.toString();
  }
}
