package com.dalveren.shpssdk.log.writer;

import java.io.Closeable;

/**
 * Closes streams, readers, cursors and sockets, ignoring close errors.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes each non-null item in turn; an error closing one does not stop the others. */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /** Same as closeQuietly: closes every given item, ignoring close errors. */
    public static void closeAll(Closeable... closeables) {
        closeQuietly(closeables);
    }
}
