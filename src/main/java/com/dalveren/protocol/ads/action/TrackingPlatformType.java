package com.dalveren.protocol.ads.action;

import com.squareup.wire.ProtoEnum;

/**
 * The platform a login or a client-stats report comes from. The number is this build's own; only getValue is sent.
 */
public enum TrackingPlatformType implements ProtoEnum {

    ANDROID_APP(1);

    private final int value;

    TrackingPlatformType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
