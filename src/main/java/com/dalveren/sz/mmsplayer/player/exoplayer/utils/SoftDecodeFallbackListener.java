/*
 * Hooks into each player's analytics events and turns selected playback failures into a
 * process-wide switch to software decoding through MmsPlayerBuilder.setHardwareDecode(false). A
 * renderer error qualifies when its cause is a decoder initialization failure that names a MIME
 * type. An unexpected error qualifies when its cause is a MediaCodec failure, judged by exception
 * type or by top stack frame. Each check runs inside its own try block, so any exception raised
 * while inspecting the error is logged and never reaches the player.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import android.media.MediaCodec;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.Util;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.IOException;

/**
 * Reacts only in onPlayerError; every other callback is a no-op. On a decoder-related error it switches the
 * process-wide decode flags to software. This affects players built afterwards, not the one that
 * failed.
 */
public final class SoftDecodeFallbackListener implements com.google.android.exoplayer2.analytics.AnalyticsListener {

    public final MmsPlayerBuilder player;

    public SoftDecodeFallbackListener(MmsPlayerBuilder builder) {
        this.player = builder;
    }

    public void a0() {

    }

    public void e(com.google.android.exoplayer2.decoder.DecoderCounters counters) {

    }

    public void y() {

    }

    public void w0() {

    }

    public void u() {

    }

    public void s() {

    }

    public void C() {

    }

    public void F() {

    }

    public void D() {

    }

    public void A0() {

    }

    public void v0() {

    }

    public void h() {

    }

    public void M() {

    }

    public void h0() {

    }

    public void j0() {

    }

    public void x0() {

    }

    public void k() {

    }

    public void j() {

    }

    public void Z() {

    }

    public void t() {

    }

    public void B0() {

    }

    public void c0() {

    }

    public void E() {

    }

    public void f0() {

    }

    public void I() {

    }

    public void D0() {

    }

    public void y0() {

    }

    public void K() {

    }

    public void f() {

    }

    public void z0() {

    }

    public void l0() {

    }

    public void s0() {

    }

    public void m0() {

    }

    public void k0() {

    }

    public void g0() {

    }

    public void b0() {

    }

    public void N() {

    }

    public void U() {

    }

    public void X() {

    }

    public void x() {

    }

    public void H() {

    }

    public void C0() {

    }

    public void t0() {

    }

    public void u0() {

    }

    public void i0() {

    }

    public void o0() {

    }

    public void p0() {

    }

    public void G() {

    }

    public void W() {

    }

    public void r0(int value) {

    }

    public void b(com.google.android.exoplayer2.video.VideoSize videoSize) {

    }

    public void T() {

    }

    public void e0() {

    }

    public void q0(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int value, long first, long second) {

    }

    public void n() {

    }

    public void v() {

    }

    public void O() {

    }

    public void a(String s) {

    }

    public void P() {

    }

    public void Q() {

    }

    public void R(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {

    }

    public void r() {

    }

    public void J() {

    }

    public void n0() {

    }

    public void V() {

    }

    /**
     * Types 1 and 2 match ExoPlaybackException.TYPE_RENDERER and TYPE_UNEXPECTED; source and
     * remote errors fall through untouched.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, PlaybackException error) {
        // Errors that are not ExoPlaybackExceptions are ignored, and for those only types 1 and 2 are handled.
        if (error instanceof ExoPlaybackException) {
            ExoPlaybackException playbackException = (ExoPlaybackException) error;
            int type = playbackException.type;

            if (type == 1) {
                // renderer error: switch when the failing decoder is known
                try {
                    // getRendererException is valid here because the type was checked as renderer;
                    // the library throws IllegalStateException for other types.
                    Exception rendererException = playbackException.getRendererException();
                    // Only a DecoderInitializationException counts. Any other renderer exception,
                    // or one with a null mimeType, leaves the flags alone.
                    if (rendererException instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException
                            && ((com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) rendererException).mimeType != null) {
                        // Both flags go to soft and the shared factory is cleared. If the cloud
                        // config disables soft decoding, the call instead returns false and
                        // changes nothing.
                        MmsPlayerBuilder.setHardwareDecode(false);
                        // Logged whatever setHardwareDecode returned, so the message also appears
                        // when the switch was refused.
                        MmsLogger.logWithTag("PlayerBuilder",
                                "renderErrorSwitchToSoftDecode, error = " + playbackException);
                    }
                } catch (Throwable e) {
                    // Catching every Throwable keeps a failure in this check from propagating out
                    // of the analytics callback.
                    MmsLogger.error("renderErrorSwitchToSoftDecode", e);
                }
            } else if (type == 2) {
                // unexpected error: switch only when it came from MediaCodec
                try {
                    androidx.camera.core.impl.utils.b_2.i(playbackException.type == 2);
                    // A cause that is not a RuntimeException throws ClassCastException here, and a
                    // null cause fails at getStackTrace below. Both land in the catch, so no
                    // switch happens.
                    Throwable unexpectedException = (RuntimeException) playbackException.getCause();
                    boolean isMediaCodecError = true;
                    // A MediaCodec.CodecException passes directly unless SDK_INT is below 21. Any
                    // other case needs the top stack frame to be in android.media.MediaCodec, and
                    // an empty stack trace fails.
                    if (Util.SDK_INT < 21 || !(unexpectedException instanceof MediaCodec.CodecException)) {
                        StackTraceElement[] stackTrace = unexpectedException.getStackTrace();
                        // Example: an IllegalStateException whose top frame is in
                        // android.media.MediaCodec counts; the same exception thrown first from a
                        // player class does not.
                        if (stackTrace.length <= 0 || !stackTrace[0].getClassName().equals("android.media.MediaCodec")) {
                            isMediaCodecError = false;
                        }
                    }
                    // The same switch and unconditional log as in the renderer branch.
                    if (isMediaCodecError) {
                        MmsPlayerBuilder.setHardwareDecode(false);
                        MmsLogger.logWithTag("PlayerBuilder",
                                "unexpectedErrorSwitchToSoftDecode, error = " + playbackException);
                    }
                } catch (Throwable e) {
                    // Covers the cast and stack checks above, which can throw on unusual causes.
                    MmsLogger.errorWithThrowable(e, "unexpectedErrorSwitchToSoftDecode");
                }
            }
        }
    }

    @Override
    public void onEvents(Player player, com.google.android.exoplayer2.analytics.AnalyticsListener.Events events) {

    }

    public void S() {

    }

    public void w() {

    }

    public void B(MediaLoadData mediaLoadData, IOException error) {

    }

    public void z() {

    }

    public void c() {

    }

    public void A() {

    }

    public void Y() {

    }
}
