package com.dalveren.sz.mmsplayer.player.rn;

import com.dalveren.sz.mmsplayer.player.playerview.capture.CaptureCallback;
import com.dalveren.video_player.utils.CaptureUtils;

/**
 * Passed to the player view by requestFrameCapture to receive a capture result and message.
 */
public final class FrameCaptureListener implements CaptureUtils.CaptureCallback {

    public FrameCaptureListener(CaptureCallback callback) {
    }

    @Override
    public void onCapture(String result, String message) {
        throw null;
    }
}
