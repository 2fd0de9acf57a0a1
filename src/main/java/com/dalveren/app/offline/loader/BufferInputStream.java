/*
 * Streams bytes from a shared RefCountedBuffer without copying the array. Each stream keeps its
 * own position over buffer.data and gives up its reference on close, so several streams can read
 * the same bytes while the buffer's count stays above zero.
 */
package com.dalveren.app.offline.loader;

import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * 基于 RefCountedBuffer 的 InputStream，流关闭时 release。
 */
public final class BufferInputStream extends InputStream {

    @NotNull
    public final RefCountedBuffer buffer;
    public boolean closed;
    public int position;

    public BufferInputStream(@NotNull RefCountedBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final int available() {
        return this.closed ? 0 : this.buffer.data.length - this.position;
    }

    /**
     * The closed flag ensures that repeated close calls release the buffer reference only once.
     */
    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.buffer.release();
    }

    @Override
    public final int read() {
        if (this.closed) {
            return -1;
        }
        int i = this.position;
        byte[] bArr = this.buffer.data;
        if (i >= bArr.length) {
            return -1;
        }
        this.position = i + 1;
        int value = bArr[i];
        // Masking maps negative bytes to 128..255; for example, byte -1 reads as 255, so a data
        // byte never collides with the -1 end-of-stream value.
        return value & 255;
    }

    @Override
    public final int read(@NotNull byte[] b, int off, int len) {
        if (this.closed) {
            return -1;
        }
        int pos = this.position;
        byte[] bArr = this.buffer.data;
        if (pos >= bArr.length) {
            return -1;
        }
        // Copies at most what remains; for example, with 10 bytes left and len 64 it returns 10,
        // and the next call returns -1.
        int count = Math.min(len, bArr.length - pos);
        System.arraycopy(this.buffer.data, this.position, b, off, count);
        this.position += count;
        return count;
    }
}
