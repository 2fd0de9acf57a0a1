/*
 * Stand-in for the app's shrunk copy of ExoPlayer's HlsSampleStreamWrapper (R8 name
 * exoplayer2.source.hls.o). The served exoplayer-hls 2.19.1 has the class only as a package-private
 * final class with private fields, so the app's posted tracks-ended step (DispatchRunnable3 kind 2)
 * cannot reach it under this name. Members are the ones that step uses, named after the shrunk
 * fields they stand for.
 */
package com.google.android.exoplayer2.source.hls;

public class o {
    /** Whether every sample queue of the wrapper has been built (sampleQueuesBuilt). */
    public boolean C;
    /** Whether the wrapper has finished preparing (prepared). */
    public boolean prepared;

    /** maybeFinishPrepare: marks the wrapper prepared once its sample queues are built. */
    public void D() {
        if (prepared || !C) {
            return;
        }
        prepared = true;
    }
}
