/*
 * Logs the outcome of a location preload under the FoodOptimizer tag. Success logs the coordinates
 * and elapsed time, while disabled location and errors log a warning.
 */
package com.dalveren.app.food;

import android.os.SystemClock;

import com.dalveren.addon.location.proto.LocationCallback2;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class FoodLocationCallback implements LocationCallback2 {
    /**
     * Must be a SystemClock.elapsedRealtime reading, because onLocation subtracts it from that
     * clock to report the cost in milliseconds.
     */
    public final long startTimeMillis;

    public FoodLocationCallback(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void onLocation(double lat, double lon) {
        Logger2.info("FoodOptimizer", "preloadLocation, onSuccess: lat:" + lat + ", lon:" + lon + ", cost:" + (SystemClock.elapsedRealtime() - startTimeMillis));
    }

    @Override
    public final void onLocationDisabled() {
        Logger2.warn("FoodOptimizer", "preloadLocation, onNoPermission");
    }

    @Override
    public final void onError(int errorCode) {
        Logger2.warn("FoodOptimizer", "preloadLocation, onError, errorCode:" + errorCode);
    }
}
