package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

/**
 * What a video node asks of its player: make it, start, stop, seek and destroy it.
 */
public interface PlayerHandler {

    void init();

    void start();

    void stop();

    /**
     * Moves playback to position, in the player's units.
     */
    void seek2(int position);

    void destroyVideoPlayer();
}
