/*
 * Stand-in for the app's shrunk copy of ExoPlayer's ProgressiveMediaPeriod (R8 name
 * exoplayer2.source.e0). The served exoplayer-core 2.19.1 has the class only as the
 * package-private ProgressiveMediaPeriod, whose fields are private, so the app's posted
 * runnables (ActionDispatcher, androidx.camera p/o) cannot reach it under this name.
 * Members are the ones those callers use, named after the shrunk fields they stand for.
 */
package com.google.android.exoplayer2.source;

public class e0 {
    /** The ICY headers of the stream; null when there are none (icyHeaders). */
    public Object r;
    /** The seek map handed over by the extractor output (seekMap). */
    public Object y;
    /** The duration in microseconds read from the seek map (durationUs). */
    public long z;
    /** Whether the stream is live: no known length and an unset duration (isLive). */
    public boolean A;
    /** The data type reported with load events: 7 for a live stream, 1 otherwise (dataType). */
    public int B;
    /** The listener told when the source info is refreshed (listener). */
    public Object g;
    /** Whether the period has finished preparing (prepared). */
    public boolean v;
    /** Whether the loader has learnt the stream's length (isLengthKnown). */
    public boolean F;

    /** maybeFinishPrepare: marks the period prepared once the seek map has arrived. */
    public void z() {
        if (v || y == null) {
            return;
        }
        v = true;
    }
}
