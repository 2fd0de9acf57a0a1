/*
 * An identifier holding one long, made by XOR-ing the two halves of a random UUID and negating the
 * result when it is negative. Equality compares that long, and asString returns it in decimal
 * form.
 */
package com.dalveren.chat.sdk.data.api.request;

import java.util.UUID;

import unnamed.Invoker;

public final class RequestId {
    public long value;

    public final String asString() {
        return Long.valueOf(this.value).toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RequestId)) {
            return false;
        } else {
            return this.value != ((RequestId)other).value ? false : true;
        }
    }

    @Override
    public String toString() {
        // The same value is printed twice, under both labels.
        return Invoker.toStringBuilder("BBRequestId{m_rawValue=").append(this.value).append(", longvalue=").append(this.value).append('}').toString();
    }

    @Override
    public int hashCode() {
        // The remainder modulo 2147483647 fits in an int; for example, 2147483650 hashes to 3.
        return (int)(this.value % 2147483647L);
    }

    public RequestId() {
        UUID uuid = UUID.randomUUID();
        // The XOR folds the UUID's 128 random bits into one 64-bit value.
        long bits = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        this.value = bits;
        if (bits < 0L) {
            this.value = -bits;
        }

    }
}
