/*
 * Holds the total file size, a callback and an AtomicLong count of uploaded bytes, so threads can
 * add to the count without a lock.
 */
package com.dalveren.sz.common.ussupload.slice;

import androidx.transition.q;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 上传进度
 */
public final class ProgressTracker {
    public q callback;
    public AtomicLong uploadedBytes;
    public long fileSize;

    public ProgressTracker(long totalSize, q cb) {
        callback = cb;
        fileSize = totalSize;
        uploadedBytes = new AtomicLong();
    }



}
