package com.dalveren.livetechtrackreport.proto;

import com.squareup.wire.ProtoEnum;

/**
 * The live tech tracking events, sent as the header's id; only getValue goes on the wire.
 */
public enum LiveTechEventID implements ProtoEnum {

    RTCExceptionEvent(1),
    RTCFirstFrameEvent(2),
    RTCGeneralEvent(3),
    RTCSettingParamsEvent(4),
    // The P2P transport's events (SSZAVTransport); their numbers are this client's own.
    P2PHeartBeatEvent(5),
    P2PActionEvent(6);

    private final int value;

    LiveTechEventID(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
