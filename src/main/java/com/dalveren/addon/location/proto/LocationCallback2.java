/*
 * Receives one of three location outcomes: coordinates, location disabled, or an integer error
 * code.
 */
package com.dalveren.addon.location.proto;

public interface LocationCallback2 {
    void onLocation(double latitude, double longitude);

    void onLocationDisabled();

    void onError(int error);
}
