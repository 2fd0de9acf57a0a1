package com.dalveren.video_player.audio;

import android.os.Handler;

import com.dalveren.sz.ffmpeg.FfmpegLibrary;
import com.dalveren.video_player.contract.PlayerEventListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DecoderAudioRenderer;
import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

/**
 * The player's software audio renderer over the FFmpeg library: it takes unencrypted audio only
 * while the FFmpeg library is loaded. This build holds no native FFmpeg audio decoder, so making
 * one fails and the player keeps its MediaCodec renderers.
 */
public final class FfmpegAudioRenderer extends DecoderAudioRenderer<AudioDecoder> {
    private static final String TAG = "SSZFfmpegAudioRender";

    public PlayerEventListener listener;

    public FfmpegAudioRenderer(PlayerEventListener listener, Handler eventHandler,
            AudioRendererEventListener eventListener, AudioProcessor... audioProcessors) {
        super(eventHandler, eventListener, audioProcessors);
        this.listener = listener;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    protected int supportsFormatInternal(Format format) {
        if (!FfmpegLibrary.isAvailable() || !MimeTypes.isAudio(format.sampleMimeType)) {
            return C.FORMAT_UNSUPPORTED_TYPE;
        }
        if (format.cryptoType != C.CRYPTO_TYPE_NONE) {
            return C.FORMAT_UNSUPPORTED_DRM;
        }
        return C.FORMAT_HANDLED;
    }

    @Override
    protected AudioDecoder createDecoder(Format format, CryptoConfig cryptoConfig) throws DecoderException {
        throw new DecoderException("no FFmpeg audio decoder in this build for " + format.sampleMimeType);
    }

    @Override
    protected Format getOutputFormat(AudioDecoder decoder) {
        return Util.getPcmFormat(C.ENCODING_PCM_16BIT, 2, 44100);
    }
}
