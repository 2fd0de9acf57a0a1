// Stand-in for the FFmpeg video extension's native frame renderer (com.dalveren.sz.ffmpeg): the native
// library is not served, so no frame is drawn and every call reports a render error (-2).
package com.dalveren.sz.ffmpeg;

import android.view.Surface;

import com.dalveren.video_player.extension.SSZVideoDecoderOutputBuffer;

public final class FfmpegExoVideoDecoder {
    private FfmpegExoVideoDecoder() {
    }

    public static int exoRenderFrame(long nativeContext, Surface surface, SSZVideoDecoderOutputBuffer outputBuffer, int width, int height) {
        return -2;
    }
}
