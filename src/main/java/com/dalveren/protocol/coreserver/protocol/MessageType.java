package com.dalveren.protocol.coreserver.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * What a frame carries, sent as MessageHeader.message_type; only getValue goes on the wire.
 */
public enum MessageType implements ProtoEnum {

    MESSAGE_TYPE_REQUEST(1);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
