/*
 * Serialises a request WireMessage with one WireAdapter and decodes the response bytes with a
 * second adapter, each bound to its own message type.
 */
package com.ixbevo.network.gateway.processor.format.wire;

import androidx.annotation.NonNull;

import com.renreren.paysdk.wire.WireAdapter;
import com.renreren.paysdk.wire.WireMessage;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;

import java.io.IOException;

import okio.Buffer;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public final class WireProcessor<T extends WireMessage, R extends WireMessage> implements FormatProcessor {
    public final WireAdapter<T> encoder;
    public final WireAdapter<R> decoder;

    public WireProcessor(@NonNull WireAdapter<T> encoder, WireAdapter<R> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @Override
    public Object convert(@NonNull ResponseBody2 responseBody) throws IOException {
        // Decoding uses only the response adapter; the request adapter plays no part here.
        return decoder.decode(responseBody.bytes);
    }

    @Override
    public GatewayRequestBody toRequestBody(Object content) throws IOException {
        WireMessage message = (WireMessage) content;
        // Null content gives a null body, as in the protobuf processor.
        if (message == null) {
            return null;
        } else {
            Buffer buffer = new Buffer();
            // The message is written into an in-memory okio Buffer, and readByteArray drains it
            // into the bytes that are sent.
            encoder.encode(buffer, message);
            return new GatewayRequestBody(buffer.readByteArray(), "application/proto");
        }
    }


}
