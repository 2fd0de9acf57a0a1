/*
 * A tracking record that adds a flow id, an event code and an event message, serialized by Gson as
 * flow_id, event_code and event_msg, to the shared TrackingEvent fields.
 */
package com.dalveren.iv.utils.tracking;

import com.google.gson.annotations.SerializedName;

public final class FlowEvent extends TrackingEvent {
    @SerializedName("flow_id")
    private String flowId;

    @SerializedName("event_code")
    private Integer eventCode;

    @SerializedName("event_msg")
    private String eventMsg;

    public final void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public final void setEventCode(Integer eventCode) {
        this.eventCode = eventCode;
    }

}
