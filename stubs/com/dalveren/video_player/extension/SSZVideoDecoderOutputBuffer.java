// Stand-in for the FFmpeg video extension's output buffer (com.dalveren.video_player.extension): the
// extension is native and not served. Keeps the frame's mode and size and hands itself back to its
// owner on release.
package com.dalveren.video_player.extension;

import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;

public class SSZVideoDecoderOutputBuffer extends DecoderOutputBuffer {
    public interface Owner {
        void releaseOutputBuffer(SSZVideoDecoderOutputBuffer buffer);
    }

    private final Owner owner;
    public int mode;
    public int width;
    public int height;

    public SSZVideoDecoderOutputBuffer(Owner owner) {
        this.owner = owner;
    }

    @Override
    public void release() {
        owner.releaseOutputBuffer(this);
    }
}
