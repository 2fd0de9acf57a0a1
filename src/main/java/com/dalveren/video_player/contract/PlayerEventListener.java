package com.dalveren.video_player.contract;

import java.nio.ByteBuffer;

/**
 * What the player's video and audio renderers tell about their work: format changes, input
 * buffers queued to the decoder, output buffers rendered or dropped, and the renderer's start,
 * stop, reset and disable.
 */
public interface PlayerEventListener {
    void onInputFormatChanged();

    /**
     * An input buffer went to the decoder: its data, its presentation time in microseconds and
     * whether it holds a key frame.
     */
    void onInputBufferQueued(ByteBuffer data, long timeUs, boolean isKeyFrame);

    void onOutputBufferProcessed();

    void onOutputBufferDropped();

    void onStarted();

    void onStopped();

    void onReset();

    void onDisabled();
}
