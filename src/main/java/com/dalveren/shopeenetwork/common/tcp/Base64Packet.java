/*
 * TcpPacket that holds raw bytes with an empty request id. Its debug string shows the bytes
 * Base64-encoded.
 */
package com.dalveren.shopeenetwork.common.tcp;

import android.util.Base64;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class Base64Packet implements TcpPacket {

    @NotNull
    public final String requestId;

    @NotNull
    public final byte[] bytes;

    public Base64Packet(@NotNull byte[] bytes) {
        // Every instance built by this constructor has an empty request id.
        requestId = "";
        this.bytes = bytes;
    }

    @Override
    @NotNull
    public final String getRequestId() {
        return requestId;
    }

    @Override
    @NotNull
    public final byte[] getBytes() {
        // Returns the stored array itself, so any change to it shows through in this packet.
        return bytes;
    }

    @Override
    public final @NotNull String toDebugString() {
        // trimIndent drops the blank first and last lines and the common indentation, leaving a
        // brace-wrapped block. Base64.DEFAULT wraps long output with line breaks.
        return StringsKt.trimIndent("\n" +
                "                            { \n" +
                "                                requestId: " + requestId + ",\n" +
                "                                byteArray: " + Base64.encodeToString(bytes, Base64.DEFAULT) + ", \n" +
                "                            }\n" +
                "                        ");
    }

}
