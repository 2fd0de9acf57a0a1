package com.renvemex.network.tcp;

import com.renvemex.network.exception.ConnectionClosedException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole packets off the socket stream, in the frame TcpPacket.toBytes writes: a 4-byte
 * little-endian length (data length plus one), the command byte, then the data. take blocks until
 * a packet is complete; an ended stream or a read failure means the connection closed.
 */
public final class ReceiveQueue {
    public final InputStream input;

    public ReceiveQueue(InputStream input) {
        this.input = input;
    }

    public TcpPacket take() throws ConnectionClosedException {
        try {
            byte[] header = new byte[4];
            readFully(header);
            int length = (header[0] & 0xFF) | (header[1] & 0xFF) << 8 | (header[2] & 0xFF) << 16 | (header[3] & 0xFF) << 24;
            if (length < 1) {
                throw new IOException("bad packet length " + length);
            }
            byte[] body = new byte[length];
            readFully(body);
            byte[] data = new byte[length - 1];
            System.arraycopy(body, 1, data, 0, data.length);
            return new TcpPacket(body[0] & 0xFF, data);
        } catch (IOException e) {
            throw new ConnectionClosedException(e);
        }
    }

    private void readFully(byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            int read = input.read(buffer, offset, buffer.length - offset);
            if (read < 0) {
                throw new EOFException("stream ended");
            }
            offset += read;
        }
    }
}
