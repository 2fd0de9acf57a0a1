/*
 * Narrows the inherited audio renderer's format check. A format keeps the superclass capability
 * value only when bit 128 is set in it; otherwise the renderer reports the value that
 * AppHelper.orFlags builds from three zeros.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.render;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.Format;
import com.dalveren.video_player.audio.DefaultAudioRenderer;
import com.dalveren.video_player.contract.PlayerEventListener;

import text.AppHelper;

public final class MmsAudioRenderer extends DefaultAudioRenderer {
    @Override
    public final int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format) throws MediaCodecUtil.DecoderQueryException {
        int supportsFormat = super.supportsFormat(mediaCodecSelector, format);
        // Example: a superclass value of 132 has bit 128 set (132 & 128 = 128), so it is returned
        // as is; a value of 4 falls through to the orFlags result.
        if ((supportsFormat & 128) == 128) {
            return supportsFormat;
        }
        return AppHelper.orFlags(0, 0, 0);
    }

    public MmsAudioRenderer(Context context, PlayerEventListener listener, MediaCodecSelector toExceptionData, Handler handler, AudioRendererEventListener eventListener, DefaultAudioSink audioSink) {
        super(context, listener, toExceptionData, handler, eventListener, audioSink);
    }
}
