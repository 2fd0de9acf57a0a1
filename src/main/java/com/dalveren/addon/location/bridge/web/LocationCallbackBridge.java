/*
 * Turns location outcomes into results of a web promise, resolving it with a LocationResult2 built
 * from a mask that zeroes unused fields.
 */
package com.dalveren.addon.location.bridge.web;

import com.dalveren.addon.location.proto.LocationCallback2;
import com.dalveren.addon.location.proto.LocationResult2;
import com.dalveren.web.sdk.bridge.internal.WebPromise;

public final class LocationCallbackBridge implements LocationCallback2 {
    public final WebPromise<LocationResult2> callback;

    public LocationCallbackBridge(WebPromise<LocationResult2> callback) {
        this.callback = callback;
    }

    @Override
    public final void onLocation(double latitude, double longitude) {
        // Mask 8 zeroes only the error, so a fix gives status 1 with the real coordinates; a null
        // promise drops the result.
        if (callback != null)
            callback.resolve(new LocationResult2(1, latitude, longitude, 0, 8));
    }

    @Override
    public final void onLocationDisabled() {
        // Mask 14 is 2|4|8, so latitude, longitude and error become 0 and only status 2 stays.
        if (callback != null)
            callback.resolve(new LocationResult2(2, 0, 0, 0, 14));
    }

    @Override
    public final void onError(int error) {
        // Mask 6 is 2|4, so the coordinates are zeroed and the error code is kept with status 0.
        if (callback != null)
            callback.resolve(new LocationResult2(0, 0, 0, error, 6));
    }
}
