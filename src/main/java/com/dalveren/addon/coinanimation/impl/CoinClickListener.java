/*
 * Handles the tap that launches the coin flight. On the first click it computes start and end
 * points from the overlay's source and target views, gives each coin view a translate-and-fade
 * animation started after its own delay, and schedules the overlay fade at 100 ms and dismissal at
 * 900 ms. The shared AtomicBoolean makes every later click a no-op.
 */
package com.dalveren.addon.coinanimation.impl;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalveren.addon.coinanimation.proto.CoinAnimationListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CoinClickListener implements View.OnClickListener {
    public final AtomicBoolean clicked;
    public final CoinAnimationListener listener;
    public final CoinOverlayView overlay;

    public CoinClickListener(AtomicBoolean clicked, CoinAnimationListener listener, CoinOverlayView overlay) {
        this.clicked = clicked;
        this.listener = listener;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // The flag is set at the end of onClick, so a click is ignored once an earlier one has
        // finished scheduling.
        if (clicked.get()) {
            return;
        }

        // The caller's listener is optional; a null one is skipped.
        if (listener != null) {
            listener.onAnimationStart();
        }

        Rect rect = new Rect();
        int[] sourceLocation = new int[2];
        overlay.sourceView.getDrawingRect(rect);
        overlay.sourceView.getLocationInWindow(sourceLocation);
        // Start point in window coordinates is the source view's horizontal center and top edge,
        // shifted by sourceOffset; a 100 px wide unscrolled view at x 200 with offset 20 gives
        // startX 50 + 200 - 20 = 230.
        int startX = rect.centerX() + sourceLocation[0] - overlay.sourceOffset;
        int startY = sourceLocation[1] - overlay.sourceOffset;

        int[] targetLocation = new int[2];
        overlay.targetView.getDrawingRect(rect);
        overlay.targetView.getLocationInWindow(targetLocation);
        // The target point is computed the same way but subtracts separate X and Y offsets and
        // insets.
        int targetX = rect.centerX() + targetLocation[0] - overlay.targetOffsetX - overlay.targetInsetX;
        int targetY = targetLocation[1] - overlay.targetOffsetY - overlay.targetInsetY;

        // Each coin flies from its own start offset to the target while fading out
        for (int index = 0; index < overlay.coinViews.size(); index++) {
            ImageView coinView = (ImageView) overlay.coinViews.get(index);
            coinView.setTag(Integer.valueOf(index));
            // Coin views are added without gravity, so they sit at the overlay's top-left and the
            // absolute translate values act as positions inside the overlay.
            overlay.addView(coinView, new FrameLayout.LayoutParams(overlay.coinSize, overlay.coinSize));

            // true makes the translate and the fade share one interpolator.
            AnimationSet set = new AnimationSet(true);
            // coinStartOffsets and coinDelays need an entry for every coin view, or this loop
            // throws ArrayIndexOutOfBoundsException.
            int[] startOffset = overlay.coinStartOffsets[index];
            Animation translate = new TranslateAnimation(Animation.ABSOLUTE, startOffset[0] + startX,
                    Animation.ABSOLUTE, targetX,
                    Animation.ABSOLUTE, startOffset[1] + startY,
                    Animation.ABSOLUTE, targetY);
            // Both parts run 1000 ms, so each coin reaches the target as it fades to 20% opacity.
            translate.setDuration(1000L);
            Animation alpha = new AlphaAnimation(1.0F, 0.2F);
            alpha.setDuration(1000L);
            set.addAnimation(translate);
            set.addAnimation(alpha);
            // Each coin waits for its own delay entry, which staggers the flight.
            overlay.postDelayed(new CoinFlyRunnable(set, coinView), CoinOverlayView.coinDelays[index]);
        }
        // Both delays are measured from this click, independently of the per-coin delays.
        overlay.postDelayed(new OverlayFadeRunnable(overlay), 100L);
        overlay.postDelayed(new OverlayDismissRunnable(overlay), 900L);

        clicked.set(true);
    }
}
