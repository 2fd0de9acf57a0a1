/*
 * Starts the glow's fade-out animation and attaches OverlayAnimationListener, whose end callback
 * removes the overlay and notifies the caller; tracing wraps it only on the main looper.
 */
package com.dalveren.addon.coinanimation.impl;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class OverlayFadeOutRunnable implements Runnable {
    public final CoinOverlayView overlay;

    public OverlayFadeOutRunnable(CoinOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        if(isUiThread) {
            Tracer.begin("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$8", "runnable");
        }
        overlay.glowView.startAnimation(overlay.glowOutAnim);
        // startAnimation only schedules the animation for a later draw, so on the UI thread this
        // listener is in place before the start callback.
        overlay.glowOutAnim.setAnimationListener(new OverlayAnimationListener(overlay));
        if(isUiThread) {
            Tracer.end("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$8", "runnable");
        }
    }
}
