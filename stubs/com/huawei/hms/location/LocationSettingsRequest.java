// Stand-in for Huawei HMS location (com.huawei.hms.location.LocationSettingsRequest): the location requests
// whose settings are to be checked.
package com.huawei.hms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {
    private final List<LocationRequest> requests;

    LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
    }

    public List<LocationRequest> getLocationRequests() {
        return requests;
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            if (request != null) {
                requests.add(request);
            }
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests);
        }
    }
}
