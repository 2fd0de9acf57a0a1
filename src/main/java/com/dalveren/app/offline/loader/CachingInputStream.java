/*
 * Wraps a file stream and copies every byte read into an in-memory buffer. When the source reports
 * end of stream, the full copy is handed to the onComplete callback. A read that throws
 * IOException marks the stream as failed, which blocks the callback. Closing before the end also
 * skips the callback, so only a fully read file is passed on. Reads after close return -1.
 */
package com.dalveren.app.offline.loader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

public final class CachingInputStream extends InputStream {
    @NotNull
    public final InputStream source;
    @NotNull
    public final Function1<byte[], Unit> onComplete;
    @NotNull
    public final ByteArrayOutputStream buffer;
    public volatile boolean completed;
    public volatile boolean failed;
    public volatile boolean closed;
    public volatile boolean ended;

    /**
     * i only sets the initial capacity of the copy buffer; the buffer still grows if more bytes
     * arrive.
     */
    public CachingInputStream(@NotNull FileInputStream inputStream, int i,
                              @NotNull CacheStoreCallback onComplete) {
        this.source = inputStream;
        this.onComplete = onComplete;
        this.buffer = new ByteArrayOutputStream(i);
    }

    @Override
    public final int available() throws IOException {
        return this.source.available();
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        // Calls notifyComplete again only when the end was reached; the completed flag makes this
        // a no-op if reading has already notified. Errors from closing the source are caught and
        // dropped.
        if (this.ended) {
            notifyComplete();
        }
        try {
            this.source.close();
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * Returns early once completed or failed is set, so sequential calls deliver the bytes only
     * once. Any exception from the callback is caught and dropped, so it never reaches the reader.
     */
    public final void notifyComplete() {
        if (this.completed || this.failed) {
            return;
        }
        this.completed = true;
        try {
            this.onComplete.invoke(this.buffer.toByteArray());
            Unit unit = Unit.INSTANCE;
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    @Override
    public final int read() throws IOException {
        if (this.closed) {
            return -1;
        }
        try {
            int read = this.source.read();
            if (read == -1) {
                this.ended = true;
                notifyComplete();
            } else {
                this.buffer.write(read);
            }
            return read;
        } catch (IOException e) {
            this.failed = true;
            throw e;
        }
    }

    @Override
    public final int read(@NotNull byte[] bytes, int offset, int length) throws IOException {
        if (this.closed) {
            return -1;
        }
        try {
            int read = this.source.read(bytes, offset, length);
            // A read of 0 bytes neither buffers anything nor marks the end.
            if (read > 0) {
                this.buffer.write(bytes, offset, read);
            } else if (read == -1) {
                this.ended = true;
                notifyComplete();
            }
            return read;
        } catch (IOException e) {
            this.failed = true;
            throw e;
        }
    }
}
