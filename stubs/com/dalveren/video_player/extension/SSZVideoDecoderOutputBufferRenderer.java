// Stand-in for the FFmpeg video extension's output buffer renderer (com.dalveren.video_player.extension):
// the extension is native and not served. A view that draws decoded frames takes them through this.
package com.dalveren.video_player.extension;

public interface SSZVideoDecoderOutputBufferRenderer {
    void setOutputBuffer(SSZVideoDecoderOutputBuffer outputBuffer);
}
