/*
 * Posted 100 ms after the coin tap, it makes the overlay background transparent and animates the
 * content out, with OverlayHideListener hiding the content when that animation ends.
 */
package com.dalveren.addon.coinanimation.impl;

import android.graphics.Color;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class OverlayFadeRunnable implements Runnable {
    public final CoinOverlayView overlay;

    public OverlayFadeRunnable(CoinOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        if(isUiThread) {
            Tracer.begin("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$5", "runnable");
        }
        // Clearing the background first lets the page beneath show through while the content
        // animates away.
        overlay.setBackgroundColor(Color.TRANSPARENT);
        overlay.contentView.startAnimation(overlay.contentOutAnim);
        overlay.contentOutAnim.setAnimationListener(new OverlayHideListener(overlay));
        if(isUiThread) {
            Tracer.end("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$5", "runnable");
        }
    }
}
