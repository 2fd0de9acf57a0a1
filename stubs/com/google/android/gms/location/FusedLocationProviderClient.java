// Stand-in for Play services location (com.google.android.gms.location.FusedLocationProviderClient):
// without Play services' fused provider it reads the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS =
            Collections.synchronizedMap(new HashMap<>());

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The freshest last-known fix over the platform's providers; null when there is none. */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            if (locationManager != null) {
                for (String provider : locationManager.getProviders(true)) {
                    Location fix = locationManager.getLastKnownLocation(provider);
                    if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                        best = fix;
                    }
                }
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (locationManager == null) {
            return Tasks.forException(new IllegalStateException("No location service"));
        }
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!locationManager.getAllProviders().contains(provider)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        }
        LocationListener listener = new LocationListener() {
            private int left = request.getNumUpdates();

            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                if (--left <= 0) {
                    removeLocationUpdates(callback);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        try {
            locationManager.requestLocationUpdates(provider, request.getInterval(),
                    request.getSmallestDisplacement(), listener, looper != null ? looper : Looper.getMainLooper());
            LISTENERS.put(callback, listener);
            return Tasks.forResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
