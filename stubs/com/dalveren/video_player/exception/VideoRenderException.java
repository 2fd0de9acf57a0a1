// Stand-in for the FFmpeg video extension's render error (com.dalveren.video_player.exception): the
// extension is native and not served. A decoder error that the renderer and its decoder raise.
package com.dalveren.video_player.exception;

import com.google.android.exoplayer2.decoder.DecoderException;

public class VideoRenderException extends DecoderException {
    public VideoRenderException(String message) {
        super(message);
    }

    public VideoRenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
