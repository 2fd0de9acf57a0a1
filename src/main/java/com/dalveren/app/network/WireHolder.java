package com.dalveren.app.network;

import com.squareup.wire.Wire;

/**
 * The one Wire instance that the network layer decodes protobuf payloads with.
 */
public final class WireHolder {

    public static final Wire wire = new Wire();

    private WireHolder() {
    }
}
