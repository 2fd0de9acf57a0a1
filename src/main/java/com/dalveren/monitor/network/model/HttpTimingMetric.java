/*
 * Carries the measured phases of one HTTP exchange as a Gson-mapped record. Each public field is
 * written and read under the snake_case key given by its @SerializedName. getType reports a fixed
 * type code for this record kind. Timestamps, size and status are boxed Long or Integer, so a
 * phase that was never recorded stays null rather than reading as zero.
 */
package com.dalveren.monitor.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class HttpTimingMetric extends BaseRecord {
  public HttpTimingMetric() {
  }

  @SerializedName("endpoint")
  public String endpoint;

  @SerializedName("dns_lookup_start")
  public Long dnsLookupStart;

  @SerializedName("dns_lookup_end")
  public Long dnsLookupEnd;

  @SerializedName("remote_address")
  public String remoteAddress;

  @SerializedName("connect_start")
  public Long connectStart;

  @SerializedName("secure_connect_start")
  public Long secureConnectStart;

  @SerializedName("secure_connect_end")
  public Long secureConnectEnd;

  @SerializedName("connect_end")
  public Long connectEnd;

  @SerializedName("request_start")
  public Long requestStart;

  @SerializedName("request_end")
  public Long requestEnd;

  @SerializedName("response_start")
  public Long responseStart;

  @SerializedName("response_end")
  public Long responseEnd;

  @SerializedName("data_size")
  public Long dataSize;

  @SerializedName("uuid")
  public String uuid;

  @SerializedName("status_code")
  public Integer statusCode;

  /**
   * This is a primitive, so it reads false until it is set, unlike the nullable boxed fields above
   * it.
   */
  @SerializedName("success")
  public boolean success;

  @SerializedName("network_provider_code")
  public String networkProviderCode;

  @SerializedName("header")
  public Map<String,String> header;

  @Override
  public final int getType() {
    return 1;
  }
}
