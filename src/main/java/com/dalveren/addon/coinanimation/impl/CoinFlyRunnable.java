/*
 * Starts one coin's prepared flight animation when its delayed post fires, showing the coin for
 * the flight and hiding it once the set finishes. Tracing brackets the work only on the main
 * looper.
 */
package com.dalveren.addon.coinanimation.impl;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.dalveren.monitor.trace.Tracer;

public final class CoinFlyRunnable implements Runnable {
    public final AnimationSet animationSet;
    public final ImageView coinView;

    public CoinFlyRunnable(AnimationSet animationSet, ImageView coinView) {
        this.animationSet = animationSet;
        this.coinView = coinView;
    }

    @Override
    public void run() {
        // Tracer calls happen only on the main thread; elsewhere the animation still starts but is
        // not traced.
        boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
        if(isUiThread) {
            Tracer.begin("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$4", "runnable");
        }

        // The listener is set before startAnimation so the start callback cannot be missed.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                coinView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding at the end keeps the coin from snapping back to its layout position at
                // full opacity, since the set's final transform is not kept.
                coinView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        coinView.startAnimation(animationSet);
        if(isUiThread) {
            Tracer.end("run", "com/dalveren/addon/coinanimation/impl/CoinOverlayView$4", "runnable");
        }
    }
}
