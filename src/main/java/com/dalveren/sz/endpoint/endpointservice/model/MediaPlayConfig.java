package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

/**
 * How long a request to a media address may take (ms) and how many times a failed address is
 * retried, as EndRetriverCache reads them from the endpoint config.
 */
@Keep
public class MediaPlayConfig {
  private int addTimeout;
  private int addrRetryTimes;

  public void setAddTimeout(int addTimeout) {
    this.addTimeout = addTimeout;
  }

  public void setAddrRetryTimes(int addrRetryTimes) {
    this.addrRetryTimes = addrRetryTimes;
  }
}
