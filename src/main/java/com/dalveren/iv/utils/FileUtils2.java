/*
 * Reads a whole file into a byte array by copying it through a 4096-byte buffer into an in-memory
 * stream. Any I/O error stops the copy and returns the bytes gathered so far.
 */
package com.dalveren.iv.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils2 {
    public static byte[] readFileBytes(File file) throws FileNotFoundException {
        byte[] buff = new byte[4096];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream in = null;

        // FileNotFoundException from the FileInputStream constructor is a subclass of IOException,
        // so the catch below takes it and a missing file yields an empty array rather than an
        // exception.
        try {
            in = new FileInputStream(file);

            int len;
            // read returns -1 only at end of file; each chunk writes just len bytes, so a short
            // final read adds no stale buffer data.
            while ((len = in.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
        } catch (IOException e) {
            // on read failure, return whatever was read so far
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                // no-op
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // no-op
                }
            }

        }

        return bos.toByteArray();
    }
}
