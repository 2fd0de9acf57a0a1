/*
 * Stand-in for the app's shrunk copy of an ExoPlayer HLS class (R8 name exoplayer2.source.hls.l)
 * whose r() the app's shared runnable (hls.n kind 0) posts. The served exoplayer-hls 2.19.1 has
 * no public class under this name and nothing in the app creates one, so r() is a posted step
 * that this build has nothing to run for: it only logs.
 */
package com.google.android.exoplayer2.source.hls;

import android.util.Log;

public class l {
    public void r() {
        Log.d("HlsPosted", "r: no HLS stream in this build");
    }
}
