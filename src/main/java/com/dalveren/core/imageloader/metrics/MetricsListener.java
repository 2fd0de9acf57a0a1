/*
 * Single-method callback interface; onMetrics receives one String named srcId.
 */
package com.dalveren.core.imageloader.metrics;

public interface MetricsListener {
    void onMetrics(String srcId);
}
