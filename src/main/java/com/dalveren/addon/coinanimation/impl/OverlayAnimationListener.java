/*
 * Listens to the glow fade-out and, when it ends, tears the overlay down by removing it from the
 * container recorded in its finish listener and reporting the end to the caller's listener.
 */
package com.dalveren.addon.coinanimation.impl;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public final class OverlayAnimationListener implements Animation.AnimationListener {
    public final CoinOverlayView overlay;

    public OverlayAnimationListener(CoinOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        overlay.glowView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (overlay.finishListener != null) {
            // The cast expects the OverlayFinishListener that CoinAnimationStarter installs; with
            // no finish listener set, nothing is removed or reported.
            OverlayFinishListener finishListener = (OverlayFinishListener) overlay.finishListener;

            ViewGroup v = finishListener.container;
            v.removeView(finishListener.overlay);
            if (finishListener.listener != null) {
                finishListener.listener.onAnimationEnd();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
