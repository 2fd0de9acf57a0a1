/*
 * Callback that reports whether a capture succeeded or failed.
 */
package com.dalveren.sz.mmsplayer.player.playerview.capture;

public interface CaptureCallback {
    void onSuccess();

    void onError();
}
