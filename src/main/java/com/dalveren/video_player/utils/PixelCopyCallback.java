/*
 * Turns PixelCopy's completion code into a FrameCaptureListener call: a failure passes the code as
 * text with a fixed message, and success calls the listener's inner callback.
 */
package com.dalveren.video_player.utils;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    /**
     * The callback must be a FrameCaptureListener, because onPixelCopyFinished casts it
     * unconditionally.
     */
    public PixelCopyCallback(Bitmap bitmap, CaptureUtils.CaptureCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        if (copyResult != PixelCopy.SUCCESS) {
            String errorMessage = String.valueOf(copyResult);
            ((FrameCaptureListener) callback).onCapture(errorMessage, "PixelCopy.request error");
        } else {
            FrameCaptureListener listener = (FrameCaptureListener) callback;
            listener.callback.onSuccess();
        }
    }

    public final CaptureUtils.CaptureCallback callback;
}
