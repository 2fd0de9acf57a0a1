/*
 * Declares static JNI entry points for the aac, Agc, soft-encoder and video-context groups, each
 * taking or returning a long handle. Loading happens once, in the static initializer: ffmpegsz
 * first, then sszenc. Each library falls back to RelinkerLoader when System.loadLibrary throws and
 * the fallback is enabled. A failure is caught and leaves loaded false, so callers can check
 * loaded before using any native method.
 */
package com.dalveren.sz.videoutils;

import android.media.MediaCodec;

import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader;

import java.nio.ByteBuffer;

public class SSZEncoderUtils {
    /**
     * Set only after both libraries load; it stays false if either library fails both
     * System.loadLibrary and the fallback.
     */
    public static volatile boolean loaded;

    public static native long aacOpen(int sampleRate, int channelCount, int bitRate, int profile);

    public static native int aacSoftEncode(long handle, MediaCodec.BufferInfo bufferInfo, ByteBuffer output, byte[] input, int offset, int length, long presentationTimeUs);

    public static native int aacSoftEncodeDirectBuffer(long handle, MediaCodec.BufferInfo bufferInfo, ByteBuffer output, ByteBuffer input, int offset, int length, long presentationTimeUs);

    public static native void aacClose(long handle);

    public static native long openAgc(int sampleRate, int channelCount, int targetLevel, int gain);

    public static native int setAgcConfig(long handle, int targetLevel, int gain, int limiter);

    public static native int processAgc(long handle, ByteBuffer buffer, int offset, int length);

    public static native void closeAgc(long handle);

    /**
     * static synchronized locks SSZEncoderUtils.class, so the three softEncode variants run one at
     * a time across all threads and handles; the other natives, delayedSoftEncode included, take
     * no lock.
     */
    public static synchronized native int softEncode(long handle, MediaCodec.BufferInfo bufferInfo, ByteBuffer output, byte[] frame, int frameSize, long timestampUs, int width, int height, int stride, int rotation, boolean keyFrame, int format);

    public static synchronized native int softEncode(long handle, Object source, MediaCodec.BufferInfo bufferInfo, ByteBuffer output, byte[] frame, int frameSize, long timestampUs, int width, int height, int stride, int rotation, boolean keyFrame, int format);

    public static synchronized native int softEncodeDirectBuffer(long handle, MediaCodec.BufferInfo bufferInfo, ByteBuffer output, ByteBuffer frame, int frameSize, long timestampUs, int width, int height, int stride, int rotation, boolean keyFrame, int format);

    public static native int delayedSoftEncode(long handle, MediaCodec.BufferInfo bufferInfo, ByteBuffer output);

    public static native boolean openSoftEncoder(long handle);

    public static native void closeSoftEncoder(long handle);

    public static native void delayedCloseSoftEncoder(long handle);

    public static native void setEncoderResetParam(long handle, int width, int height, int bitRate);

    public static native void setEncoderResetBitrate(long handle, int bitRate);

    /**
     * There are three config variants: the base one, one that adds a thread count, and one that
     * also takes QP bounds, rate control, tune and extra parameters.
     */
    public static native void setEncoderConfig(long handle, int width, int height, int fps, int bitRate, int gop, int profile, int colorFormat, String preset);

    public static native void setEncoderConfigWithThreads(long handle, int width, int height, int fps, int bitRate, int gop, int profile, int colorFormat, int threads, String preset);

    public static native void setEncoderConfigWithThreads(long handle, int width, int height, int fps, int bitRate, int gop, int profile, int colorFormat, int threads, int minQp, int maxQp, int rateControl, String preset, String tune, String extraParams);

    public static native long initJniVideoContext();

    public static native long initJniVideoContext(int type);

    public static native void closeJniVideoContext(long handle);

    public static native boolean delayedFrames(long handle);

    static {
        synchronized (SSZEncoderUtils.class) {
            if (!loaded) {
                try {
                    try {
                        System.loadLibrary("ffmpegsz");
                    } catch (Throwable t) {
                        // If ffmpegsz fails and the fallback is off, the rethrown error skips
                        // sszenc entirely and lands in the outer catch.
                        if (!RelinkerLoader.useRelinker) {
                            throw t;
                        }
                        // A RelinkerLoader failure also propagates to the outer catch.
                        RelinkerLoader.loadLibrary("ffmpegsz");
                    }
                    try {
                        System.loadLibrary("sszenc");
                    } catch (Throwable t) {
                        if (!RelinkerLoader.useRelinker) {
                            throw t;
                        }
                        RelinkerLoader.loadLibrary("sszenc");
                    }
                    loaded = true;
                } catch (Throwable t2) {
                    // The error is swallowed, so class initialisation still succeeds; the failure
                    // shows up later, as UnsatisfiedLinkError, when a native method is called.
                    t2.toString();
                }
            }
        }
    }
}
