/*
 * Packet contract: a non-null request id, the payload bytes and a debug text.
 */
package com.dalveren.shopeenetwork.common.tcp;

import org.jetbrains.annotations.NotNull;

public interface TcpPacket {
    @NotNull
    String getRequestId();

    @NotNull
    byte[] getBytes();

    @NotNull
    String toDebugString();
}
