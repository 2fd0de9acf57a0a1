/*
 * Result of a TCP call: an optional error, an optional packet, and a status flag handed to
 * BoolConfig. OkTcpCallListener sets the flag to true on success and false on failure,
 * independently of whether an error is present.
 */
package com.dalveren.shopeenetwork.common.tcp;

import com.dalveren.shopeenetwork.common.BoolConfig;

import org.jetbrains.annotations.NotNull;

public final class TcpResponse extends BoolConfig {
    public final TcpPacket packet;
    public final SendStatus error;

    @Override
    @NotNull
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("TcpResponse(error=");
        stringBuilder.append(error);
        stringBuilder.append(", packet=");
        stringBuilder.append(packet);
        stringBuilder.append(", packet=");
        // A null packet prints as null where its debug text would go.
        return stringBuilder.append(packet != null ? packet.toDebugString() : null).append(')').toString();
    }

    public TcpResponse(SendStatus error, TcpPacket packet, boolean status) {
        super(status);
        this.error = error;
        this.packet = packet;
    }

}
