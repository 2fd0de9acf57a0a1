// Stand-in for the FFmpeg video extension's input buffer (com.dalveren.video_player.extension): the
// extension is native and not served. A plain ExoPlayer input buffer.
package com.dalveren.video_player.extension;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public class SSZVideoDecoderInputBuffer extends DecoderInputBuffer {
    public SSZVideoDecoderInputBuffer() {
        super(BUFFER_REPLACEMENT_MODE_DIRECT);
    }
}
