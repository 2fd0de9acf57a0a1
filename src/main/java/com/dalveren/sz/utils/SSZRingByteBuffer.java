/*
 * Wraps a fixed-size ring buffer held in native memory and exposes it through the ByteBuffer view
 * returned by nativeNewDisposableByteBuffer. Writes, consumption, clearing and space queries are
 * done natively, and after each change the Java side moves the view's position or limit. After
 * release the view is null, so clear does nothing, and write, writeDirect and consumer return -1.
 */
package com.dalveren.sz.utils;

import androidx.annotation.Keep;

import com.dalveren.sz.mediasdk.MediaSdkNative;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Keep
public class SSZRingByteBuffer {
    static {
        MediaSdkNative.checkAvailable();
    }

    private final int maxSize;
    private int position;
    private int limit;
    private ByteBuffer byteBuffer;
    private long mNativeContext;

    public SSZRingByteBuffer(int size) {
        maxSize = size;
        byteBuffer = nativeNewDisposableByteBuffer(size);
    }

    public void clear() {
        if (byteBuffer != null) {
            nativeClear();
            ((Buffer) byteBuffer).position(position);
            ((Buffer) byteBuffer).limit(limit);
        }
    }

    public int consumer(int sz) {
        if (byteBuffer != null) {
            int r = nativeConsumeData(sz);
            // Only a positive result moves the view's position, to the returned value; zero or
            // negative results leave the position as it is and are passed back unchanged.
            if (r > 0) {
                ((Buffer) byteBuffer).position(r);
            }
            return r;
        } else {
            return -1;
        }
    }

    public void release() {
        nativeFree();
        byteBuffer = null;
    }

    /**
     * Returns nativeWrite's result, or -1 without writing once release has run.
     */
    public int write(ByteBuffer data, int offset, int size) {
        if (byteBuffer != null) {
            int ok = nativeWrite(data, offset, size);
            ((Buffer) byteBuffer).position(position);
            ((Buffer) byteBuffer).limit(limit);
            return ok;
        } else {
            return -1;
        }
    }

    public int writeDirect(long address, int offset, int size) {
        if (byteBuffer != null) {
            int ok = nativeWriteDirect(address, offset, size);
            ((Buffer) byteBuffer).position(position);
            ((Buffer) byteBuffer).limit(limit);
            return ok;
        } else {
            return -1;
        }
    }

    @Override
    public void finalize() {
        release();
    }

    public ByteBuffer getByteBuffer() {
        return this.byteBuffer;
    }

    public int getFreeSpace() {
        return nativeGetFreeSpace();
    }

    public int getDataSize() {
        // Derived from the native free space: for example, size 4096 with 1000 bytes free gives
        // 3096 bytes of data.
        return maxSize - nativeGetFreeSpace();
    }

    private native ByteBuffer nativeNewDisposableByteBuffer(int size);

    private native void nativeFree();

    private native int nativeWriteDirect(long address, int offset, int size);

    private native int nativeWrite(ByteBuffer data, int offset, int size);

    private native int nativeConsumeData(int size);

    private native void nativeClear();

    private native int nativeGetFreeSpace();
}
