/*
 * Wraps the fused location client so a caller can start and stop periodic location updates and
 * receive each new fix through LocationUpdateListener. startUpdates registers this object as the
 * callback on RiskTokenManager's looper. onLocationResult forwards the newest location from each
 * non-empty result, and stopUpdates removes the same callback.
 */
package com.dalveren.shpssdk.risk.task.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.dalveren.shpssdk.risk.RiskTokenManager;

public class LocationFetcher extends LocationCallback {
    private final FusedLocationProviderClient locationClient;

    /**
     * May be null, in which case results are dropped.
     */
    private LocationUpdateListener listener;

    public LocationFetcher(Context context, LocationUpdateListener listener) {
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        this.listener = listener;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // Empty results are skipped so only an actual fix reaches the listener.
        if (result != null && !result.getLocations().isEmpty()) {
            Location location = result.getLastLocation();
            if (listener != null) {
                listener.onLocationUpdate(location);
            }
        }
    }

    public void stopUpdates() {
        // Removing this callback ends the updates requested by startUpdates.
        locationClient.removeLocationUpdates(this);
    }

    public void startUpdates(long minIntervalMillis, long maxIntervalMillis) {
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The first argument becomes the desired update interval and the second the fastest
        // interval at which updates are accepted, both in milliseconds.
        request.setInterval(minIntervalMillis);
        request.setFastestInterval(maxIntervalMillis);
        // Results are delivered on RiskTokenManager's looper, so onLocationResult runs on that
        // thread.
        locationClient.requestLocationUpdates(request, this, RiskTokenManager.getInstance().getLooper());
    }

    /**
     * Interface definition of callbacks to be invoked when location data has came.
     */
    public interface LocationUpdateListener {
        /**
         * Gets called when new location data is available.
         *
         * @param location latest location information
         */
        void onLocationUpdate(Location location);
    }
}
