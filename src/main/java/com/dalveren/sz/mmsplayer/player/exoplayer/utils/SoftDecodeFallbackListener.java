package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import android.media.MediaCodec;

import com.google.android.exoplayer2.l1;
import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.o1;
import com.google.android.exoplayer2.source.t;
import com.google.android.exoplayer2.util.i0;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.IOException;

/**
 * Reacts only in L; every other callback is a no-op. On a decoder-related error it switches the
 * process-wide decode flags to software. This affects players built afterwards, not the one that
 * failed.
 */
public final class SoftDecodeFallbackListener implements com.google.android.exoplayer2.analytics.b_2 {

    public final MmsPlayerBuilder player;

    public SoftDecodeFallbackListener(MmsPlayerBuilder builder) {
        this.player = builder;
    }

    @Override
    public void a0() {

    }

    @Override
    public void e(com.google.android.exoplayer2.decoder.e counters) {

    }

    @Override
    public void y() {

    }

    @Override
    public void w0() {

    }

    @Override
    public void u() {

    }

    @Override
    public void s() {

    }

    @Override
    public void C() {

    }

    @Override
    public void F() {

    }

    @Override
    public void D() {

    }

    @Override
    public void A0() {

    }

    @Override
    public void v0() {

    }

    @Override
    public void h() {

    }

    @Override
    public void M() {

    }

    @Override
    public void h0() {

    }

    @Override
    public void j0() {

    }

    @Override
    public void x0() {

    }

    @Override
    public void k() {

    }

    @Override
    public void j() {

    }

    @Override
    public void Z() {

    }

    @Override
    public void t() {

    }

    @Override
    public void B0() {

    }

    @Override
    public void c0() {

    }

    @Override
    public void E() {

    }

    @Override
    public void f0() {

    }

    @Override
    public void I() {

    }

    @Override
    public void D0() {

    }

    @Override
    public void y0() {

    }

    @Override
    public void K() {

    }

    @Override
    public void f() {

    }

    @Override
    public void z0() {

    }

    @Override
    public void l0() {

    }

    @Override
    public void s0() {

    }

    @Override
    public void m0() {

    }

    @Override
    public void k0() {

    }

    @Override
    public void g0() {

    }

    @Override
    public void b0() {

    }

    @Override
    public void N() {

    }

    @Override
    public void U() {

    }

    @Override
    public void X() {

    }

    @Override
    public void x() {

    }

    @Override
    public void H() {

    }

    @Override
    public void C0() {

    }

    @Override
    public void t0() {

    }

    @Override
    public void u0() {

    }

    @Override
    public void i0() {

    }

    @Override
    public void o0() {

    }

    @Override
    public void p0() {

    }

    @Override
    public void G() {

    }

    @Override
    public void W() {

    }

    @Override
    public void r0(int value) {

    }

    @Override
    public void b(com.google.android.exoplayer2.video.o videoSize) {

    }

    @Override
    public void T() {

    }

    @Override
    public void e0() {

    }

    @Override
    public void q0(com.google.android.exoplayer2.analytics.b_2.a_2 eventTime, int value, long first, long second) {

    }

    @Override
    public void n() {

    }

    @Override
    public void v() {

    }

    @Override
    public void O() {

    }

    @Override
    public void a(String s) {

    }

    @Override
    public void P() {

    }

    @Override
    public void Q() {

    }

    @Override
    public void R(com.google.android.exoplayer2.analytics.b_2.a_2 eventTime, t mediaLoadData) {

    }

    @Override
    public void r() {

    }

    @Override
    public void J() {

    }

    @Override
    public void n0() {

    }

    @Override
    public void V() {

    }

    @Override
    public void L(l1 error) {
        // Errors that are not of type o are ignored, and for o only types 1 and 2 are handled.
        if (error instanceof o) {
            o playbackException = (o) error;
            int type = playbackException.c_4;

            if (type == 1) {
                // renderer error: switch when the failing decoder is known
                try {
                    Exception rendererException = playbackException.c();
                    if (rendererException instanceof com.google.android.exoplayer2.mediacodec.o.b_2
                            && ((com.google.android.exoplayer2.mediacodec.o.b_2) rendererException).a_5 != null) {
                        // Passing false sets both the audio and video soft flags and clears the
                        // shared renderers factory. It is refused when the cloud config disables
                        // soft decode.
                        MmsPlayerBuilder.setHardwareDecode(false);
                        MmsLogger.logWithTag("PlayerBuilder",
                                "renderErrorSwitchToSoftDecode, error = " + playbackException);
                    }
                } catch (Throwable e) {
                    // Any failure while inspecting the error is logged and swallowed, so the
                    // listener never throws back into the player.
                    MmsLogger.error("renderErrorSwitchToSoftDecode", e);
                }
            } else if (type == 2) {
                // unexpected error: switch only when it came from MediaCodec
                try {
                    // A failed check, a null cause or a cause that is not a RuntimeException all
                    // throw into the catch below, and then no switch happens.
                    androidx.camera.core.impl.utils.b_2.i(playbackException.c_4 == 2);
                    Throwable unexpectedException = (RuntimeException) playbackException.getCause();
                    boolean isMediaCodecError = true;
                    // A MediaCodec.CodecException passes directly unless i0.a_5 is below 21. Any
                    // other case needs the top stack frame to be in android.media.MediaCodec, and
                    // an empty stack trace fails.
                    if (i0.a_5 < 21 || !(unexpectedException instanceof MediaCodec.CodecException)) {
                        StackTraceElement[] stackTrace = unexpectedException.getStackTrace();
                        if (stackTrace.length <= 0 || !stackTrace[0].getClassName().equals("android.media.MediaCodec")) {
                            isMediaCodecError = false;
                        }
                    }
                    if (isMediaCodecError) {
                        MmsPlayerBuilder.setHardwareDecode(false);
                        MmsLogger.logWithTag("PlayerBuilder",
                                "unexpectedErrorSwitchToSoftDecode, error = " + playbackException);
                    }
                } catch (Throwable e) {
                    MmsLogger.exception(e, "unexpectedErrorSwitchToSoftDecode");
                }
            }
        }
    }

    @Override
    public void d0(o1 player, com.google.android.exoplayer2.analytics.b_2.b_3 events) {

    }

    @Override
    public void S() {

    }

    @Override
    public void w() {

    }

    @Override
    public void B(t mediaLoadData, IOException error) {

    }

    @Override
    public void z() {

    }

    @Override
    public void c() {

    }

    @Override
    public void A() {

    }

    @Override
    public void Y() {

    }
}
