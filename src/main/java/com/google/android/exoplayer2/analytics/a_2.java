package com.google.android.exoplayer2.analytics;

import android.os.Looper;

import com.google.android.exoplayer2.o1;
import com.google.android.exoplayer2.source.a0;
import com.google.android.exoplayer2.source.w;
import com.google.android.exoplayer2.v0;
import com.google.common.collect.a1;

/**
 * Aggregates parent interfaces from the player, source, upstream and drm packages, so one
 * implementation must answer all of them.
 */
public interface a_2 extends o1.c, a0, com.google.android.exoplayer2.upstream.e.a_2,
        com.google.android.exoplayer2.drm.f {
    void B(com.google.android.exoplayer2.decoder.e decoderInfo);

    void C(long firstTimeMs, long secondTimeMs, String name);

    void D(int count, long firstTimeMs, long secondTimeMs);

    /**
     * Receives the player together with the Looper supplied alongside it.
     */
    void H(o1 player, Looper looper);

    void K(b_2 listener);

    /**
     * The queue and the period id arrive as separate arguments.
     */
    void N(a1 queue, w.b_2 periodId);

    void a(String name);

    void d(Exception exception);

    void d0();

    void e(com.google.android.exoplayer2.decoder.e decoderInfo);

    void f0(b_2 listener);

    void g(String name);

    void i(long timeMs, Object output);

    void l(long firstTimeMs, long secondTimeMs, String name);

    void m(int count, long timeMs);

    void o(int count, long timeMs);

    void p(v0 format, com.google.android.exoplayer2.decoder.i evaluation);

    void q(Exception exception);

    void release();

    void s(com.google.android.exoplayer2.decoder.e decoderInfo);

    void w(v0 format, com.google.android.exoplayer2.decoder.i evaluation);

    void x(long timeMs);

    void y(Exception exception);

    void z(com.google.android.exoplayer2.decoder.e decoderInfo);
}
