/*
 * Extends ExoPlayer's MediaCodecVideoRenderer so that lifecycle changes, format changes and input
 * and output buffer events also reach an optional PlayerEventListener. Each hook runs the
 * superclass behaviour first and notifies the listener only afterwards, so the listener sees the
 * renderer after the library has handled the event. A null listener turns every notification off,
 * and handleMessage adds nothing of its own.
 */
package com.dalveren.video_player.video;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.FormatHolder;
import com.dalveren.video_player.contract.PlayerEventListener;

public class EventForwardingVideoRenderer extends MediaCodecVideoRenderer {
    /**
     * The field is public and nullable. Each hook checks it at call time, so it can be swapped or
     * cleared while the renderer runs.
     */
    public PlayerEventListener listener;

    public EventForwardingVideoRenderer(
            Context context, PlayerEventListener listener,
            MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs,
            Handler eventHandler,
            VideoRendererEventListener eventListener) {
        // Uses the default MediaCodec adapter factory, disables decoder fallback, and takes the
        // dropped-frame notification threshold from DefaultRenderersFactory.
        super(
                context,
                MediaCodecAdapter.Factory.DEFAULT,
                mediaCodecSelector,
                allowedJoiningTimeMs,
                false,
                eventHandler,
                eventListener,
                DefaultRenderersFactory.MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
        this.listener = listener;
    }

    @Override
    public final DecoderReuseEvaluation onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
        // The reuse evaluation is returned unchanged, and the listener receives no format details.
        DecoderReuseEvaluation diff = super.onInputFormatChanged(formatHolder);
        if (listener != null) {
            listener.onInputFormatChanged();
        }
        return diff;
    }

    @Override
    public final void dropOutputBuffer(MediaCodecAdapter codec, int index, long presentationTimeUs) {
        // The listener is notified only after the superclass has discarded the decoded frame
        // without rendering it.
        super.dropOutputBuffer(codec, index, presentationTimeUs);
        if (listener != null) {
            listener.onOutputBufferDropped();
        }
    }

    @Override
    public final void onQueueInputBuffer(DecoderInputBuffer buffer) throws ExoPlaybackException {
        super.onQueueInputBuffer(buffer);
        if (listener != null) {
            // Passes the sample bytes, the timestamp in microseconds and the key-frame flag, after
            // the superclass has handled the buffer.
            listener.onInputBufferQueued(buffer.data, buffer.timeUs, buffer.isKeyFrame());
        }
    }

    @Override
    public final void onStarted() {
        super.onStarted();
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public final void onStopped() {
        super.onStopped();
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public final void onReset() {
        super.onReset();

        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public final void onDisabled() {
        super.onDisabled();
        if (listener != null) {
            listener.onDisabled();
        }
    }

    @Override
    public final void onProcessedOutputBuffer(long presentationTimeUs) {
        super.onProcessedOutputBuffer(presentationTimeUs);
        if (listener != null) {
            listener.onOutputBufferProcessed();
        }
    }

    @Override
    public final void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Pure delegation; unlike FfmpegVideoRenderer, this class intercepts no extra message
        // type.
        super.handleMessage(messageType, message);
    }
}
