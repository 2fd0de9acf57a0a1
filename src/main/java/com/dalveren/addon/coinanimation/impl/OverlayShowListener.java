/*
 * Makes the overlay content visible the moment its in animation starts, so it first appears
 * together with the entrance effect; end and repeat callbacks do nothing.
 */
package com.dalveren.addon.coinanimation.impl;

import android.view.View;
import android.view.animation.Animation;

public final class OverlayShowListener implements Animation.AnimationListener {
    public final CoinOverlayView overlay;

    public OverlayShowListener(CoinOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        overlay.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
