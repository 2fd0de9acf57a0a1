/*
 * Runs the overlay's static dismiss step when posted, 900 ms after the coin tap in
 * CoinClickListener, wrapped in Tracer calls only on the main looper.
 */
package com.dalveren.addon.coinanimation.impl;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class OverlayDismissRunnable implements Runnable {
    public final CoinOverlayView overlay;

    public OverlayDismissRunnable(CoinOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        if(isUiThread) {
            Tracer.begin("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$6", "runnable");
        }
        CoinOverlayView.dismiss(overlay);
        if(isUiThread) {
            Tracer.end("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$6", "runnable");
        }
    }
}
