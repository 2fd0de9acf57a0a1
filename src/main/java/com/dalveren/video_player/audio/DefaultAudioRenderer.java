package com.dalveren.video_player.audio;

import android.content.Context;
import android.os.Handler;

import com.dalveren.video_player.contract.PlayerEventListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/**
 * The player's MediaCodec audio renderer. Like the video renderer, it mirrors its lifecycle and
 * buffer events to PlayerEventListener; the listener may be null and is checked before every call.
 */
public class DefaultAudioRenderer extends MediaCodecAudioRenderer {
    public PlayerEventListener listener;

    public DefaultAudioRenderer(Context context, PlayerEventListener listener, MediaCodecSelector mediaCodecSelector,
            Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
        super(context, mediaCodecSelector, eventHandler, eventListener, audioSink);
        this.listener = listener;
    }

    @Override
    public DecoderReuseEvaluation onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
        DecoderReuseEvaluation evaluation = super.onInputFormatChanged(formatHolder);
        if (listener != null) {
            listener.onInputFormatChanged();
        }
        return evaluation;
    }

    @Override
    public void onQueueInputBuffer(DecoderInputBuffer buffer) {
        super.onQueueInputBuffer(buffer);
        if (listener != null) {
            listener.onInputBufferQueued(buffer.data, buffer.timeUs, buffer.isKeyFrame());
        }
    }

    @Override
    public void onProcessedOutputBuffer(long presentationTimeUs) {
        super.onProcessedOutputBuffer(presentationTimeUs);
        if (listener != null) {
            listener.onOutputBufferProcessed();
        }
    }

    @Override
    public void onStarted() {
        super.onStarted();
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        if (listener != null) {
            listener.onDisabled();
        }
    }
}
