package com.dalveren.livetechtrackreport.proto;

import com.squareup.wire.ProtoEnum;

/**
 * The live tech tracking events, sent as the header's id; only getValue goes on the wire.
 */
public enum LiveTechEventID implements ProtoEnum {

    RTCExceptionEvent(1),
    RTCFirstFrameEvent(2),
    RTCGeneralEvent(3),
    RTCSettingParamsEvent(4);

    private final int value;

    LiveTechEventID(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
