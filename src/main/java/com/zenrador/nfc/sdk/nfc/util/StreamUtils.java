package com.zenrador.nfc.sdk.nfc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {


    /**
     * Reads to the end of the stream and returns all bytes; an empty stream gives an empty array.
     * The stream is left open.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024 * 16;
        byte[] buffer = new byte[bufferSize];

        // Read bytes from the input stream in bufferSize chunks
        int len = 0;
        while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
            // Writes only len bytes, because a read may fill just part of the buffer.
            byteBuffer.write(buffer, 0, len);
        }

        // Return the byte array
        return byteBuffer.toByteArray();
    }
}
