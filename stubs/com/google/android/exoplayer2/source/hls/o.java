/*
 * Stand-in for the app's shrunk copy of ExoPlayer's HLS sample stream wrapper (R8 name
 * exoplayer2.source.hls.o) whose end of tracks the app's shared runnable (DispatchRunnable3 kind 2)
 * runs: C is the flag that its sample queues are built, D() finishes preparing once they are. The
 * served exoplayer-hls 2.19.1 keeps that class package-private and nothing in the app creates one,
 * so D() has no stream to prepare: it only logs.
 */
package com.google.android.exoplayer2.source.hls;

import android.util.Log;

public class o {
    public boolean C;

    public void D() {
        Log.d("HlsPosted", "D: sample queues built " + C + "; no HLS stream in this build");
    }
}
