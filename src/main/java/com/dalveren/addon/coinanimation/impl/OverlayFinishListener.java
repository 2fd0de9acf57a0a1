/*
 * Carries the container, overlay and caller listener that OverlayAnimationListener reads directly
 * to remove the overlay and report the end; the caller listener may be null.
 */
package com.dalveren.addon.coinanimation.impl;

import android.view.ViewGroup;

import com.dalveren.addon.coinanimation.proto.CoinAnimationListener;

public final class OverlayFinishListener implements CoinOverlayView.OnOverlayFinishListener {
    public final ViewGroup container;
    public final CoinOverlayView overlay;
    public final CoinAnimationListener listener;

    public OverlayFinishListener(ViewGroup container, CoinOverlayView overlay, CoinAnimationListener listener) {
        this.container = container;
        this.overlay = overlay;
        this.listener = listener;
    }
}
