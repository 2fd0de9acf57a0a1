package com.dalveren.protocol.action;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of a push notification, the number that PnInfo's type carries. The chat push is the one
 * the voice-call processors tag their local missed-call records with.
 */
public enum PnType implements ProtoEnum {

    CHAT_PN(1);

    private final int value;

    PnType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
