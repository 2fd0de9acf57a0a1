/*
 * Two callbacks a deep link flow receives: start, and onDurationReported with a measured duration.
 */
package com.dalveren.app.deeplink;

public interface DeepLinkFlowListener {
    void onDurationReported(long duration);

    void start();
}
