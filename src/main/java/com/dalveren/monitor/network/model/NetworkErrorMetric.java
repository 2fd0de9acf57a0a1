/*
 * Records one failed network operation: its start and end times, an error code and a message, with
 * a fixed type code of 3. The network operator code is filled in by the constructor, using the
 * tracker singleton's context.
 */
package com.dalveren.monitor.network.model;

import com.google.gson.annotations.SerializedName;
import com.dalveren.shopeetracker.ShopeeTracker;
import com.dalveren.shopeetracker.utils.Logger;
import com.dalveren.shopeetracker.utils.NetworkUtils;

public final class NetworkErrorMetric extends BaseRecord {
  @SerializedName("start_time")
  public long startTime;

  @SerializedName("end_time")
  public long endTime;

  @SerializedName("error")
  public int error;

  @SerializedName("error_message")
  public String errorMessage;

  @SerializedName("network_provider_code")
  public String networkProviderCode;

  public NetworkErrorMetric() {
    // The lookup runs during construction. Any exception it throws is logged and leaves
    // networkProviderCode null, so creating the record does not fail.
    try {
      networkProviderCode = NetworkUtils.getNetworkOperator(ShopeeTracker.getInstance().getContext());
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  @Override public final int getType() {
    return 3;
  }
}
