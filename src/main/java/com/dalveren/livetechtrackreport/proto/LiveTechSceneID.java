package com.dalveren.livetechtrackreport.proto;

import com.squareup.wire.ProtoEnum;

/**
 * The live tech tracking scenes, sent as the header's scene_id; only getValue goes on the wire.
 */
public enum LiveTechSceneID implements ProtoEnum {

    RtcLianMai(1);

    private final int value;

    LiveTechSceneID(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
