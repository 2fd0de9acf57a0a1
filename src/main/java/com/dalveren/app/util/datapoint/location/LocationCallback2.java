/*
 * Callback with one no-argument method, signalling completion without passing any result.
 */
package com.dalveren.app.util.datapoint.location;

public interface LocationCallback2 {

    void onComplete();
}
