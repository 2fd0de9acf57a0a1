// Stand-in for Play services location (com.google.android.gms.location.LocationAvailability).
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
