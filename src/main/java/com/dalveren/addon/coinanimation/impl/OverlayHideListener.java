/*
 * Hides the overlay content when its out animation ends, so the content stays hidden after the
 * animation stops applying; start and repeat callbacks do nothing.
 */
package com.dalveren.addon.coinanimation.impl;

import android.view.View;
import android.view.animation.Animation;

public final class OverlayHideListener implements Animation.AnimationListener {
    public final CoinOverlayView overlay;

    public OverlayHideListener(CoinOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
