/*
 * Holds route metadata with a numeric type and nested tracking data; getType returns 0 when the
 * type key is absent, but getTrackingParams can return null.
 */
package com.dalveren.commonbase.apprl.routes.shared;

import com.google.gson.annotations.SerializedName;

public final class RouteMeta {
    @SerializedName("type")
    private Integer type;

    @SerializedName("trackingParams")
    private TrackingParams trackingParams;

    public final TrackingParams getTrackingParams() {
        return trackingParams;
    }

    public final int getType() {
        Integer num = this.type;
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }
}
