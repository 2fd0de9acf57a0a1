/*
 * Serves packet type 27 by decoding it as a ResponseCommon and pairing its request id with the
 * message. processResponse is overridden empty, so onPacket does no work beyond its strict-mode
 * bookkeeping.
 */
package com.dalveren.app.network.processors;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.compat.MessageDecoder;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

public final class CommonAckProcessor extends BaseProcessor implements MessageDecoder<ResponseCommon> {

    @Override
    public final void processResponse(int cmd, byte[] data) throws IOException {
    }

    @Override
    @NonNull
    public final Pair<String, ResponseCommon> decode(byte[] rawData) throws IOException {
        // Reads the full array as one message.
        ResponseCommon data = WireHolder.wire.parseFrom(rawData, 0, rawData.length, ResponseCommon.class);
        final String requestId = data.requestid;
        return new Pair<>(requestId, data);
    }

    @Override
    public final int getType() {
        return 27;
    }
}
