/*
 * Defers a coin update on the overlay: the coin list and count captured at construction are passed
 * to updateCoins when the post runs, with Tracer calls only on the main looper.
 */
package com.dalveren.addon.coinanimation.impl;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

import java.util.List;

public final class OverlayUpdateRunnable implements Runnable {
    public final CoinOverlayView overlay;
    /**
     * A raw List passed through unchanged together with count; this runnable does not inspect
     * either.
     */
    public final List coins;
    public final int count;

    public OverlayUpdateRunnable(CoinOverlayView overlay, List coins, int count) {
        this.overlay = overlay;
        this.coins = coins;
        this.count = count;
    }

    @Override
    public void run() {
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        if(isUiThread) {
            Tracer.begin("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$7", "runnable");
        }
        overlay.updateCoins(count, coins);
        if(isUiThread) {
            Tracer.end("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$7", "runnable");
        }
    }
}
