package com.dalveren.livetechtrackreport.proto;

import com.squareup.wire.ProtoEnum;

/**
 * The tracking scene a header is built for by default; only getValue goes on the wire.
 */
public enum SceneID implements ProtoEnum {

    LiveStreaming(1);

    private final int value;

    SceneID(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
