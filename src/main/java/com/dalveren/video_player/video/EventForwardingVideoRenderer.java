package com.dalveren.video_player.video;

import android.content.Context;
import android.os.Handler;

import app.text.util.ExceptionUtil;

import com.google.android.exoplayer2.decoder.i;
import com.google.android.exoplayer2.mediacodec.l;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.video.g;
import com.google.android.exoplayer2.w0;
import com.dalveren.video_player.contract.PlayerEventListener;

/**
 * Mirrors renderer lifecycle and buffer events to PlayerEventListener. The listener may be null
 * and is checked before every call.
 */
public class EventForwardingVideoRenderer extends g {
    public PlayerEventListener listener;

    public EventForwardingVideoRenderer(
            Context context, PlayerEventListener listener,
            ExceptionUtil logger,
            long allowedJoiningTimeMs,
            Handler eventHandler,
            n0.b_2 eventListener) {
        super(
                context,
                l.b_2.a,
                logger,
                allowedJoiningTimeMs,
                eventHandler,
                eventListener);
        this.listener = listener;
    }

    @Override
    public final i x(w0 formatHolder) throws o {
        super.x(formatHolder);
        i diff = super.x(formatHolder);
        if (listener != null) {
            listener.onInputFormatChanged();
        }
        return diff;
    }

    @Override
    public final void Q(l codecInfo, int bufferSize, long initializationDurationMs) {
        super.Q(codecInfo, bufferSize, initializationDurationMs);
        if (listener != null) {
            listener.onOutputBufferDropped();
        }
    }

    @Override
    public final void A(com.google.android.exoplayer2.decoder.g buffer) throws o {
        // Reports each queued input after the base class has taken it, with its timestamp and
        // key-frame flag.
        super.A(buffer);
        if (listener != null) {
            listener.onInputBufferQueued(buffer.data, buffer.timeUs, buffer.isKeyFrame());
        }
    }

    @Override
    public final void onStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public final void onStopped() {
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public final void onReset() {
        // The listener hears about the reset only after the base reset finishes.
        super.onReset();

        if (listener != null) {
            listener.onReset();
        }
    }

    @Override
    public final void onDisabled() {
        if (listener != null) {
            listener.onDisabled();
        }
    }

    @Override
    public final void onProcessedOutputBuffer(long presentationTimeUs) {
        // The listener is told after the base class has counted the processed buffer.
        super.onProcessedOutputBuffer(presentationTimeUs);
        if (listener != null) {
            listener.onOutputBufferProcessed();
        }
    }

    @Override
    public final void handleMessage(int messageType, Object message) throws o {
        super.handleMessage(messageType, message);
    }
}
