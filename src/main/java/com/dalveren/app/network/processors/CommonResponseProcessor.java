/*
 * Decodes packets of type 74 into a ResponseCommon paired with its requestid, the same decoding
 * used for type 27. It keeps BaseProcessor's processResponse, which does nothing.
 */
package com.dalveren.app.network.processors;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.compat.MessageDecoder;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

public final class CommonResponseProcessor extends BaseProcessor implements MessageDecoder<ResponseCommon> {

    @Override
    @NonNull
    public final Pair<String, ResponseCommon> decode(byte[] rawData) throws IOException {
        // Reads the full array from offset 0 as one ResponseCommon.
        ResponseCommon data = WireHolder.wire.parseFrom(rawData, 0, rawData.length, ResponseCommon.class);
        final String requestId = data.requestid;
        return new Pair<>(requestId, data);
    }

    @Override
    public final int getType() {
        return 74;
    }
}
