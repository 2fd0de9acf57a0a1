/*
 * Gson-mapped record of a ping to one endpoint, holding latency, packet loss rate and network
 * operator code, with fixed type code 0.
 */
package com.dalveren.monitor.network.model;

import com.google.gson.annotations.SerializedName;

public final class PingMetric extends BaseRecord {
  public PingMetric() {
  }

  @SerializedName("endpoint")
  public String endpoint;

  @SerializedName("latency")
  public double latency;

  @SerializedName("packet_loss_rate")
  public double packetLossRate;

  @SerializedName("network_provider_code")
  public String networkProviderCode;

  @Override
  public final int getType() {
    return 0;
  }
}
