/*
 * Base for packet readers over an input stream. Subclasses build readPacket from readExactly,
 * which blocks until a requested byte count has arrived, and from bytesToInt, which decodes a
 * little-endian length field.
 */
package com.ixbevo.tcp.core.reader;

import androidx.annotation.NonNull;

import com.ixbevo.tcp.ClientType;
import com.ixbevo.tcp.exception.TcpException;
import com.ixbevo.tcp.model.TcpPacket;

import java.io.InputStream;
import java.util.Arrays;

public abstract class PacketReader {

    public final InputStream stream;

    private static final int READ_CHUNK_SIZE = 8192;

    public PacketReader(InputStream input, ClientType clientType) {
        stream = input;
    }

    @NonNull
    public final byte[] readExactly(int n) throws Exception {
        int readBytes;
        byte[] buffer;
        if (n <= 0 || stream == null) {
            throw new TcpException(10005, "readNBytes Error");
        }
        // Starts with at most 8192 bytes and doubles up to n as data arrives, so a large claimed
        // length is not allocated up front. For example, n=20000 grows the buffer 8192, 16384,
        // 20000, and the returned array is always exactly n long.
        buffer = new byte[Math.min(n, READ_CHUNK_SIZE)];
        readBytes = 0;
        while (readBytes < n) {
            if (readBytes == buffer.length) {
                buffer = Arrays.copyOf(buffer, (int) Math.min((long) n, 2L * buffer.length));
            }
            int count = stream.read(buffer, readBytes, buffer.length - readBytes);
            if (count > 0) {
                readBytes += count;
            } else {
                // A read that returns zero or end-of-stream is treated as the peer closing the
                // connection.
                throw new TcpException(20000, "TcpReceiver close");
            }
        }
        return buffer;
    }

    public abstract TcpPacket readPacket() throws TcpException;

    /** Decodes a little-endian 32-bit integer from the first four bytes. */
    public static int bytesToInt(byte[] b) {
        return (b[0] & 0xff) |
                ((b[1] & 0xff) << 8) |
                ((b[2] & 0xff) << 16) |
                ((b[3] & 0xff) << 24);
    }
}
