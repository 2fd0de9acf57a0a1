/*
 * Plays the overlay's entrance by starting the content-in and glow-in animations together and
 * attaching listeners that make each view visible when its animation begins. Tracing wraps the
 * work only on the main looper.
 */
package com.dalveren.addon.coinanimation.impl;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.dalveren.monitor.trace.Tracer;

public final class OverlayStartRunnable implements Runnable {
    public final CoinOverlayView overlay;

    public OverlayStartRunnable(CoinOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        if(isUiThread) {
            Tracer.begin("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$1", "runnable");
        }
        overlay.contentView.startAnimation(overlay.contentInAnim);
        // Attached after startAnimation; the animation begins on a later draw pass, so on the UI
        // thread the start callback still reaches this listener.
        overlay.contentInAnim.setAnimationListener(new OverlayShowListener(overlay));

        overlay.glowView.startAnimation(overlay.glowInAnim);
        // The glow needs no end handling here; it is hidden later by OverlayAnimationListener when
        // the fade-out begins.
        overlay.glowInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                overlay.glowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(isUiThread) {
            Tracer.end("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$1", "runnable");
        }
    }
}
