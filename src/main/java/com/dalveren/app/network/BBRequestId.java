package com.dalveren.app.network;

import java.util.UUID;

/**
 * Id of one request, made from a random UUID and kept non-negative (Long.MIN_VALUE aside).
 */
public final class BBRequestId {

    public long value;

    public BBRequestId() {
        UUID uuid = UUID.randomUUID();
        long bits = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        value = bits < 0L ? -bits : bits;
    }

    public String valueAsString() {
        return Long.toString(value);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof BBRequestId && ((BBRequestId) other).value == value);
    }

    @Override
    public int hashCode() {
        return (int) (value % 2147483647L);
    }

    @Override
    public String toString() {
        return "BBRequestId{m_rawValue=" + value + ", longvalue=" + value + '}';
    }
}
