/*
 * Stand-in for the app's shrunk copy of ExoPlayer's default HLS playlist tracker (R8 name
 * exoplayer2.source.hls.playlist.b_2) and its per-playlist bundle (b_2.b_3). The served exoplayer-hls
 * 2.19.1 keeps the bundle private, so the app's posted reload task (camera.core.w1 kind 3) cannot
 * reach it under this name. No HLS stream plays here: a bundle keeps the playlist url it is asked
 * to load.
 */
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import androidx.annotation.Nullable;

public class b_2 {
    public static class b_3 {
        /** Whether a delayed load of the playlist is pending (loadPending). */
        public boolean i;
        /** The playlist url last asked for. */
        @Nullable
        public Uri requestedUri;

        /** Loads the playlist from uri at once (loadPlaylistImmediately). */
        public void b(Uri uri) {
            requestedUri = uri;
        }
    }
}
