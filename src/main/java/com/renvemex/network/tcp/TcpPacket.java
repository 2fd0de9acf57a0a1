package com.renvemex.network.tcp;

import java.util.Arrays;

/**
 * One TCP packet: a command byte and its data. On the wire it is a 4-byte little-endian length
 * (data length plus one), the command byte, then the data.
 */
public class TcpPacket {

    public final int command;
    public final byte[] data;

    public TcpPacket(int command, byte[] data) {
        this.command = command;
        this.data = data == null ? new byte[0] : data;
    }

    public int getCmd() {
        return command;
    }

    public byte[] toBytes() {
        int length = data.length + 1;
        byte[] bytes = new byte[4 + length];
        bytes[0] = (byte) (length & 0xFF);
        bytes[1] = (byte) ((length >> 8) & 0xFF);
        bytes[2] = (byte) ((length >> 16) & 0xFF);
        bytes[3] = (byte) ((length >> 24) & 0xFF);
        bytes[4] = (byte) (command & 0xFF);
        System.arraycopy(data, 0, bytes, 5, data.length);
        return bytes;
    }

    @Override
    public String toString() {
        return "TcpPacket(command=" + command + ", data=" + Arrays.toString(data) + ")";
    }
}
