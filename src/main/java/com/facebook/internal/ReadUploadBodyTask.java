package com.facebook.internal;

import com.dalveren.cronet.lib.request.UploadBodyProvider;
import com.google.common.util.concurrent.SettableFuture;

import okio.Buffer;

/**
 * The app's shared task class that the shrinker placed in this package: the first argument picks
 * the task, the others are its arguments. Task 3 reads an upload body for
 * {@link UploadBodyProvider}: it writes the request body into the buffer and completes the future
 * with the bytes written, or with the failure.
 */
public final class ReadUploadBodyTask implements Runnable {
    private final int id;
    private final Object first;
    private final Object second;
    private final Object third;

    public ReadUploadBodyTask(int id, Object first, Object second, Object third) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (id) {
            case 3: {
                UploadBodyProvider provider = (UploadBodyProvider) first;
                Buffer sink = (Buffer) second;
                SettableFuture<byte[]> future = (SettableFuture<byte[]>) third;
                try {
                    provider.getRequestBody().writeTo(sink);
                    future.set(sink.readByteArray());
                } catch (Throwable e) {
                    future.setException(e);
                }
                return;
            }
            default:
                throw new IllegalStateException("no task " + id);
        }
    }
}
