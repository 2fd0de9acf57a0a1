/*
 * Stand-in for the app's shrunk copy of ExoPlayer's audio renderer event listener (R8 name
 * exoplayer2.audio.k) and its event dispatcher (k.a). The served exoplayer-core 2.19.1 has them only
 * as AudioRendererEventListener and its EventDispatcher, whose listener field is private, so the
 * app's posted decoder-released task (camera.core.c0 kind 3) cannot reach it under these names.
 */
package com.google.android.exoplayer2.audio;

public interface k {
    /** Told that the named audio decoder was released (onAudioDecoderReleased). */
    void g(String decoderName);

    class a {
        /** The listener the events go to. */
        public final k b;

        public a(k listener) {
            this.b = listener;
        }
    }
}
