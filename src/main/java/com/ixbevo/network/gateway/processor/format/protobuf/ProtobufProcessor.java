package com.ixbevo.network.gateway.processor.format.protobuf;

import androidx.annotation.NonNull;

import com.google.protobuf.g2;
import com.google.protobuf.p1;
import com.google.protobuf.u0;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;

import java.io.IOException;

import retrofit2.adapter.rxjava2.e;

/**
 * Sends a p1 message as bytes and parses the response bytes with the given parser.
 */
public final class ProtobufProcessor<T extends p1, R extends p1> implements FormatProcessor {
    @NonNull public final g2<R> parser;

    public ProtobufProcessor(@NonNull g2<R> parser) {
        this.parser = parser;
    }

    @Override
    public Object convert(@NonNull ResponseBody2 responseBody) throws IOException {
        try {
            return parser.parseFrom(responseBody.bytes);
        } catch (u0 e) {
            // A parse failure is rethrown wrapped in an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public e toRequestBody(Object content) throws IOException {
        // Content that is not a p1 throws ClassCastException.
        p1 proto = (p1) content;
        if (proto == null) {
            // Null content produces no request body.
            return null;
        } else {
            return new e(proto.toByteArray(), "application/proto");
        }
    }
}
