/*
 * Declares the b_2 listener interface together with two value classes that pass context to it. a_2
 * is a snapshot of when and where in playback an event happened. b_3 is a set of event flags
 * paired with the a_2 recorded for each flag. Player-wide updates reach d0 as the Player plus a
 * b_3, R and q0 take an a_2 directly, and most other callbacks carry no arguments.
 */
package com.google.android.exoplayer2.analytics;

import android.util.SparseArray;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.Arrays;

public interface b_2 {

    /**
     * All ten fields are final and set once in the constructor, so a snapshot never changes after
     * creation, though the Timeline and MediaPeriodId objects it points to are held by reference.
     */
    public static final class a_2 {
        public final MediaSource.MediaPeriodId h;
        public final Timeline f;
        public final int g;
        public final long i;
        public final long e;
        public final MediaSource.MediaPeriodId d;
        public final Timeline b;
        public final long j;
        public final int c;
        public final long a;

        /**
         * Field letters do not follow declaration order: a is realtime, b and c the event timeline
         * and window, d its period id, e its position, f to i the same four for current playback,
         * and j the buffered duration.
         */
        public a_2(long realtimeMs, Timeline timeline, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, long eventPlaybackPositionMs,
                Timeline currentPlaybackTimeline, int currentWindowIndex, MediaSource.MediaPeriodId currentMediaPeriodId,
                long currentPlaybackPositionMs, long totalBufferedDurationMs) {
            this.a = realtimeMs;
            this.b = timeline;
            this.c = windowIndex;
            this.d = mediaPeriodId;
            this.e = eventPlaybackPositionMs;
            this.f = currentPlaybackTimeline;
            this.g = currentWindowIndex;
            this.h = currentMediaPeriodId;
            this.i = currentPlaybackPositionMs;
            this.j = totalBufferedDurationMs;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || a_2.class != obj.getClass()) {
                return false;
            }
            a_2 eventTime = (a_2) obj;
            // Compares the six primitive fields before the four object fields, which go through
            // androidx.browser.a_2.j; hashCode covers the same ten fields.
            return this.a == eventTime.a && this.c == eventTime.c && this.e == eventTime.e && this.g == eventTime.g && this.i == eventTime.i && this.j == eventTime.j && androidx.browser.a_2.j(this.b, eventTime.b) && androidx.browser.a_2.j(this.d, eventTime.d) && androidx.browser.a_2.j(this.f, eventTime.f) && androidx.browser.a_2.j(this.h, eventTime.h);
        }

        @Override
        public int hashCode() {
            // Arrays.hashCode treats a null element as 0, so a snapshot with a null timeline or
            // period id still hashes without throwing.
            return Arrays.hashCode(new Object[]{Long.valueOf(this.a), this.b, Integer.valueOf(this.c), this.d, Long.valueOf(this.e), this.f, Integer.valueOf(this.g), this.h, Long.valueOf(this.i), Long.valueOf(this.j)});
        }
    }

    public static final class b_3 {
        public final com.google.android.exoplayer2.util.FlagSet a;
        public final SparseArray<a_2> b;

        public b_3(com.google.android.exoplayer2.util.FlagSet flags, SparseArray<a_2> eventTimes) {
            this.a = flags;
            // Sized to the flag count; only keys named in flags are copied, so any other entries
            // in eventTimes are dropped.
            SparseArray<a_2> times = new SparseArray<>(flags.size());
            for (int i = 0; i < flags.size(); i++) {
                int event = flags.get(i);
                // SparseArray.get gives null for an absent key, so a flag with no recorded time is
                // still appended, mapped to null.
                a_2 eventTime = eventTimes.get(event);
                times.append(event, eventTime);
            }
            this.b = times;
        }

        /**
         * Checks the flags alone; true here does not guarantee a non-null entry in b.
         */
        public boolean a(int i) {
            return this.a.contains(i);
        }
    }

    void A();

    void A0();

    void B(com.google.android.exoplayer2.source.MediaLoadData mediaLoadData, IOException error);

    void B0();

    void C();

    void C0();

    void D();

    /**
     * Deprecated methods here still have no default body, so every implementer must provide them.
     */
    @Deprecated
    void D0();

    void E();

    @Deprecated
    void F();

    void G();

    @Deprecated
    void H();

    void I();

    void J();

    void K();

    void L(PlaybackParameters playbackParameters);

    void M();

    void N();

    @Deprecated
    void O();

    @Deprecated
    void P();

    void Q();

    void R(a_2 eventTime, com.google.android.exoplayer2.source.MediaLoadData mediaLoadData);

    void S();

    @Deprecated
    void T();

    void U();

    @Deprecated
    void V();

    void W();

    void X();

    void Y();

    void Z();

    void a(String name);

    void a0();

    void b(com.google.android.exoplayer2.video.VideoSize videoInfo);

    void b0();

    void c();

    void c0();

    void d0(Player player, b_3 events);

    void e(com.google.android.exoplayer2.decoder.DecoderCounters decoderInfo);

    void e0();

    @Deprecated
    void f();

    @Deprecated
    void f0();

    void g0();

    @Deprecated
    void h();

    void h0();

    void i0();

    @Deprecated
    void j();

    void j0();

    @Deprecated
    void k();

    void k0();

    void l0();

    void m0();

    @Deprecated
    void n();

    void n0();

    void o0();

    void p0();

    void q0(a_2 eventTime, int reason, long oldPositionMs, long newPositionMs);

    @Deprecated
    void r();

    void r0(int repeatMode);

    void s();

    void s0();

    void t();

    void t0();

    void u();

    void u0();

    @Deprecated
    void v();

    void v0();

    @Deprecated
    void w();

    void w0();

    void x();

    void x0();

    void y();

    void y0();

    void z();

    void z0();
}
