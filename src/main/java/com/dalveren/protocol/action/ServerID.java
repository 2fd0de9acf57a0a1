package com.dalveren.protocol.action;

import com.squareup.wire.ProtoEnum;

/**
 * Servers a request can be routed to. Numbers are this build's own: each constant has a distinct value, and only getValue is sent.
 */
public enum ServerID implements ProtoEnum {

    CORE_SERVER_EXT(1);

    private final int value;

    ServerID(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
