/*
 * Stand-in for the app's shrunk copy of ExoPlayer's video renderer listener (R8 name
 * exoplayer2.video.n) and its event dispatcher (n.a_2: the handler a the events are posted on, and
 * the listener b they reach). The served exoplayer-core 2.19.1 keeps the dispatcher's listener
 * private, so the app's posted tasks cannot reach it there. Only the steps those tasks call:
 * B, the renderer was enabled with its decoder counters; a, a decoder was released.
 */
package com.google.android.exoplayer2.video;

import android.os.Handler;

import androidx.annotation.Nullable;

public interface n {
    void B(com.google.android.exoplayer2.decoder.e decoderCounters);

    void a(@Nullable String decoderName);

    final class a_2 {
        @Nullable
        public final Handler a;
        public final n b;

        public a_2(@Nullable Handler handler, @Nullable n listener) {
            this.a = handler;
            this.b = listener;
        }
    }
}
