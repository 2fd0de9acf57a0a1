/*
 * Stand-in for the app's shrunk copy of ExoPlayer's decoder counters (R8 name exoplayer2.decoder.e;
 * the served exoplayer-decoder 2.19.1 has them only as the final DecoderCounters), handed to the
 * video listeners' enable and disable steps. No caller in the tree reads a count, so it holds none.
 */
package com.google.android.exoplayer2.decoder;

public class e {
}
