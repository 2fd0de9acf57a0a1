/*
 * Encodes an outgoing MessageLite with toByteArray and decodes the response bytes with the Parser
 * passed in, so the response type is fixed by whoever builds the parser.
 */
package com.ixbevo.network.gateway.processor.format.protobuf;

import androidx.annotation.NonNull;

import com.google.protobuf.Parser;
import com.google.protobuf.MessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;

import java.io.IOException;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

/**
 * Sends a MessageLite message as bytes and parses the response bytes with the given parser.
 */
public final class ProtobufProcessor<T extends MessageLite, R extends MessageLite> implements FormatProcessor {
    @NonNull public final Parser<R> parser;

    public ProtobufProcessor(@NonNull Parser<R> parser) {
        this.parser = parser;
    }

    @Override
    public Object convert(@NonNull ResponseBody2 responseBody) throws IOException {
        try {
            // A malformed body surfaces as an unchecked RuntimeException wrapping the parse error,
            // not as the declared IOException.
            return parser.parseFrom(responseBody.bytes);
        } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public GatewayRequestBody toRequestBody(Object content) throws IOException {
        // Content that is not a MessageLite throws ClassCastException.
        MessageLite proto = (MessageLite) content;
        // Null content yields a null body rather than an empty byte array.
        if (proto == null) {
            return null;
        } else {
            // Sent with the same "application/proto" type as the Wire processor.
            return new GatewayRequestBody(proto.toByteArray(), "application/proto");
        }
    }
}
