package com.dalveren.sz.mmsplayer.player.rn;

import com.dalveren.sz.mmsplayer.player.playerview.capture.CaptureCallback;
import com.dalveren.video_player.utils.CaptureUtils;

/**
 * Passed to the player view by requestFrameCapture to receive a capture result and message.
 */
public final class FrameCaptureListener implements CaptureUtils.CaptureCallback {

    public final CaptureCallback callback;

    public FrameCaptureListener(CaptureCallback callback) {
        this.callback = callback;
    }

    /**
     * Every capture that reports here failed: result is its error code ("-1001" no view, "-1002"
     * no copy on this system version, "-1003" no texture bitmap, "-1004" not supported, or the
     * PixelCopy result). The callback takes no detail, so only the failure is passed on.
     */
    @Override
    public void onCapture(String result, String message) {
        callback.onError();
    }
}
