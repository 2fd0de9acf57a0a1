package com.dalveren.video_player.player.listeners;

import com.dalveren.video_player.contract.PlayerEventListener;

import java.nio.ByteBuffer;

/**
 * The renderers' shared listener: it counts what they report (input buffers and bytes queued, key
 * frames, output frames rendered and dropped, format changes) and whether a renderer is running,
 * besides the play and buffer timers it carries as a progress tracker.
 */
public class DefaultPlayerEventListener extends ProgressTracker implements PlayerEventListener {
    public volatile long queuedBuffers;
    public volatile long queuedBytes;
    public volatile long keyFrames;
    public volatile long renderedFrames;
    public volatile long droppedFrames;
    public volatile int formatChanges;
    public volatile boolean started;

    @Override
    public synchronized void onInputFormatChanged() {
        formatChanges++;
    }

    @Override
    public synchronized void onInputBufferQueued(ByteBuffer data, long timeUs, boolean isKeyFrame) {
        queuedBuffers++;
        if (data != null) {
            queuedBytes += data.limit();
        }
        if (isKeyFrame) {
            keyFrames++;
        }
    }

    @Override
    public synchronized void onOutputBufferProcessed() {
        renderedFrames++;
    }

    @Override
    public synchronized void onOutputBufferDropped() {
        droppedFrames++;
    }

    @Override
    public void onStarted() {
        started = true;
    }

    @Override
    public void onStopped() {
        started = false;
    }

    /**
     * A reset renderer starts its counts over.
     */
    @Override
    public synchronized void onReset() {
        queuedBuffers = 0;
        queuedBytes = 0;
        keyFrames = 0;
        renderedFrames = 0;
        droppedFrames = 0;
        formatChanges = 0;
    }

    @Override
    public void onDisabled() {
        started = false;
    }
}
