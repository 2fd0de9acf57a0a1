/*
 * A tracking record that carries a metric as type, sub_type and a Long value on top of the
 * TrackingEvent fields; the boxed types let each field stay null until its setter is called.
 */
package com.dalveren.iv.utils.tracking;

import com.google.gson.annotations.SerializedName;

public final class MetricEvent extends TrackingEvent {
    @SerializedName("type")
    private String type;

    @SerializedName("sub_type")
    private String subType;

    @SerializedName("value")
    private Long value;

    public final void setType(String type) {
        this.type = type;
    }

    public final void setSubType(String subType) {
        this.subType = subType;
    }

    public final void setValue(Long value) {
        this.value = value;
    }
}
