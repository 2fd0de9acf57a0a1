/*
 * A marker with no methods; BandwidthEstimator implements it.
 */
package com.dalveren.sz.loadtask.bandwidth;

public interface BandwidthListener {
}
