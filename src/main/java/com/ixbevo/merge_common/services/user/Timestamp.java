/*
 * Mutable holder of one long timestamp, handed to AuthResultCallback.onSuccess.
 */
package com.ixbevo.merge_common.services.user;

public final class Timestamp {
    public long timestamp;

    public Timestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
