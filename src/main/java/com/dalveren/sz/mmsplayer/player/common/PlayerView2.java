/*
 * Declares what the player needs from its view: a context, its surface type, a resize mode, error
 * reporting, a frame-capture listener and a callback for when the view is detached from its
 * window.
 */
package com.dalveren.sz.mmsplayer.player.common;

import android.content.Context;

import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener;

public interface PlayerView2 {

    /**
     * Told when the view leaves its window; MmsPlayer passes its onViewDetached.
     */
    interface DetachListener {
        void onDetach();
    }

    void setRnCallback(FrameCaptureListener frameCaptureListener);

    void reportError(int code, String message);

    Context getContext();

    String getSurfaceType();

    void setDetachedFromWindowCallback(DetachListener detachListener);

    void setResizeMode(int mode);
}
