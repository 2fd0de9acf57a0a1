// Stand-in for the FFmpeg video extension's base renderer (com.dalveren.video_player.extension): the
// extension decodes natively and is not served. This plain ExoPlayer renderer keeps the output surface or
// buffer renderer it is given, the input format and the drain state, and drops the buffers it is told to;
// it decodes and draws nothing, so it is ready never and ended at once.
package com.dalveren.video_player.extension;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.dalveren.video_player.exception.VideoRenderException;

public abstract class SSZSimpleDecoderVideoRenderer extends BaseRenderer {
    protected final long allowedJoiningTimeMs;
    protected final int maxDroppedFramesToNotify;
    protected final VideoRendererEventListener.EventDispatcher eventDispatcher;
    protected Format inputFormat;
    protected Surface surface;
    protected SSZVideoDecoderOutputBufferRenderer outputBufferRenderer;
    private int codecDrainState;
    protected int droppedFrames;

    protected SSZSimpleDecoderVideoRenderer(long allowedJoiningTimeMs, Handler eventHandler,
            VideoRendererEventListener eventListener, int maxDroppedFramesToNotify, boolean unused) {
        super(C.TRACK_TYPE_VIDEO);
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
        this.maxDroppedFramesToNotify = maxDroppedFramesToNotify;
        this.eventDispatcher = new VideoRendererEventListener.EventDispatcher(eventHandler, eventListener);
    }

    protected abstract SimpleDecoder<SSZVideoDecoderInputBuffer, SSZVideoDecoderOutputBuffer, VideoRenderException>
            createDecoder(Format format, CryptoConfig crypto) throws VideoRenderException;

    protected abstract void renderOutputBufferToSurface(SSZVideoDecoderOutputBuffer outputBuffer, Surface surface)
            throws VideoRenderException;

    protected abstract void setDecoderOutputMode(int outputMode);

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VIDEO_OUTPUT) {
            surface = message instanceof Surface ? (Surface) message : null;
            outputBufferRenderer = null;
            setDecoderOutputMode(surface != null ? C.VIDEO_OUTPUT_MODE_SURFACE_YUV : C.VIDEO_OUTPUT_MODE_NONE);
        } else {
            super.handleMessage(messageType, message);
        }
    }

    public void setOutputBufferRenderer(SSZVideoDecoderOutputBufferRenderer renderer) {
        outputBufferRenderer = renderer;
        if (renderer != null) {
            surface = null;
        }
        setDecoderOutputMode(renderer != null ? C.VIDEO_OUTPUT_MODE_YUV : C.VIDEO_OUTPUT_MODE_NONE);
    }

    protected void onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
        inputFormat = formatHolder.format;
        eventDispatcher.inputFormatChanged(inputFormat, null);
    }

    protected int getCodecDrainState() {
        return codecDrainState;
    }

    protected void setCodecDrainState(int codecDrainState) {
        this.codecDrainState = codecDrainState;
    }

    protected void dropOutputBuffer(SSZVideoDecoderOutputBuffer outputBuffer) {
        droppedFrames++;
        outputBuffer.release();
    }

    protected void onQueueInputBuffer(SSZVideoDecoderInputBuffer buffer) {
    }

    protected void onProcessedOutputBuffer(long presentationTimeUs) {
    }

    @Override
    protected void onStarted() {
    }

    @Override
    public void setPlaybackSpeed(float currentPlaybackSpeed, float targetPlaybackSpeed) throws ExoPlaybackException {
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return true;
    }
}
