package com.dalveren.video_player.audio

import com.google.android.exoplayer2.decoder.DecoderInputBuffer
import com.google.android.exoplayer2.decoder.SimpleDecoder
import com.google.android.exoplayer2.decoder.SimpleDecoderOutputBuffer
import com.google.android.exoplayer2.decoder.DecoderException

/**
 * The player's audio decoder: a SimpleDecoder whose decoded buffers come back through their owner
 * (releaseOutputBuffer) so that they can be reused.
 */
abstract class AudioDecoder(
    inputBuffers: Array<DecoderInputBuffer>,
    outputBuffers: Array<SimpleDecoderOutputBuffer>
) : SimpleDecoder<DecoderInputBuffer, SimpleDecoderOutputBuffer, DecoderException>(inputBuffers, outputBuffers) {

    public override fun releaseOutputBuffer(buffer: SimpleDecoderOutputBuffer) {
        super.releaseOutputBuffer(buffer)
    }
}
