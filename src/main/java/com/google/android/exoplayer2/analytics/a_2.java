/*
 * Declares one listener type that receives player, media-source, bandwidth-meter and DRM-session
 * events together. It also adds callbacks of its own that take decoder counters, formats with
 * decoder-reuse evaluations, exceptions, names and millisecond times. H takes a Player with a
 * Looper, and K and f0 each take a b_2, the listener interface declared in the same package.
 * Nothing here has a body, so call order and shared state are left to implementers.
 */
package com.google.android.exoplayer2.analytics;

import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.List;

public interface a_2 extends Player.Listener, MediaSourceEventListener, BandwidthMeter.EventListener,
        DrmSessionEventListener {
    void B(DecoderCounters decoderInfo);

    void C(long firstTimeMs, long secondTimeMs, String name);

    void D(int count, long firstTimeMs, long secondTimeMs);

    void H(Player player, Looper looper);

    void K(b_2 listener);

    void N(List<MediaSource.MediaPeriodId> queue, MediaSource.MediaPeriodId periodId);

    void a(String name);

    void d(Exception exception);

    void d0();

    void e(DecoderCounters decoderInfo);

    void f0(b_2 listener);

    void g(String name);

    void i(long timeMs, Object output);

    void l(long firstTimeMs, long secondTimeMs, String name);

    void m(int count, long timeMs);

    void o(int count, long timeMs);

    void p(Format format, DecoderReuseEvaluation evaluation);

    void q(Exception exception);

    void release();

    void s(DecoderCounters decoderInfo);

    void w(Format format, DecoderReuseEvaluation evaluation);

    void x(long timeMs);

    void y(Exception exception);

    void z(DecoderCounters decoderInfo);
}
