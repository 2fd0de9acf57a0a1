/*
 * Lets an SSZVideoDecoderOutputBuffer hand itself back, through releaseOutputBuffer, to the
 * FfmpegVideoDecoder given at construction.
 */
package com.dalveren.video_player.video;

import com.dalveren.video_player.extension.SSZVideoDecoderOutputBuffer;

public final class DecoderBufferOwner implements SSZVideoDecoderOutputBuffer.Owner {
    public final FfmpegVideoDecoder decoder;

    public DecoderBufferOwner(FfmpegVideoDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public final void releaseOutputBuffer(SSZVideoDecoderOutputBuffer buffer) {
      this.decoder.releaseOutputBuffer(buffer);
    }
  }
