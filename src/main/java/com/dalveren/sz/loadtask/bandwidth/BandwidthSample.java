/*
 * A mutable record of one transfer's start time, byte count and elapsed time, tied to an
 * estimator.
 */
package com.dalveren.sz.loadtask.bandwidth;

public final class BandwidthSample {
  public final BandwidthListener listener;

  public long startTime;

  public long bytes;

  public long elapsed;

  public BandwidthSample(BandwidthEstimator listener) {
    this.listener = listener;
  }
}
