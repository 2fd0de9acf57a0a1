package com.renreren.paysdk.wire;

import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSink;

/**
 * Encodes and decodes one WireMessage type in the protobuf wire format. One adapter is kept per
 * type; get fails for a class that is not a WireMessage.
 */
public final class WireAdapter<T extends WireMessage> {
    private static final Wire WIRE = new Wire();
    private static final ConcurrentHashMap<Class<?>, WireAdapter<?>> ADAPTERS = new ConcurrentHashMap<>();

    public final Class<T> type;

    private WireAdapter(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public static <M extends WireMessage> WireAdapter<M> get(Class<?> type) {
        if (!WireMessage.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("not a WireMessage: " + type);
        }
        WireAdapter<?> adapter = ADAPTERS.get(type);
        if (adapter == null) {
            WireAdapter<?> created = new WireAdapter<>((Class<M>) type);
            adapter = ADAPTERS.putIfAbsent(type, created);
            if (adapter == null) {
                adapter = created;
            }
        }
        return (WireAdapter<M>) adapter;
    }

    /**
     * Writes the message's serialized bytes to the sink.
     */
    public void encode(BufferedSink sink, WireMessage message) throws IOException {
        sink.write(message.toByteArray());
    }

    public T decode(byte[] bytes) throws IOException {
        return WIRE.parseFrom(bytes, type);
    }
}
