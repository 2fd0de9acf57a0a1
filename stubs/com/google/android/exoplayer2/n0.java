/*
 * Stand-in for the app's shrunk copy of ExoPlayer's ExoPlayerImpl (R8 name exoplayer2.n0). The served
 * exoplayer-core 2.19.1 has it only as the package-private ExoPlayerImpl, so the app's posted listener
 * tasks cannot reach it under this name. Members are the ones those tasks read: P, the player's media
 * metadata, and b_2, its component listener (this$0 is the player it belongs to).
 */
package com.google.android.exoplayer2;

public class n0 {
    /** The player's current media metadata (mediaMetadata). */
    public MediaMetadata P = MediaMetadata.EMPTY;

    /** The player's component listener, bound to the player it reports for. */
    public static class b_2 {
        public final n0 this$0;

        public b_2(n0 player) {
            this.this$0 = player;
        }
    }
}
