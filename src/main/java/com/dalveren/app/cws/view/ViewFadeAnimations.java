/*
 * Builds, but does not start, a 300 ms animator from 0 to 1 for crossfading two views. dst is made
 * visible at alpha 0 right away. The attached update and end listeners handle each frame and the
 * finish, and the caller must start the returned animator.
 */
package com.dalveren.app.cws.view;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewFadeAnimations {
    public static ValueAnimator fadeIn(View src, View dst) {
        dst.setAlpha(0);
        dst.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addListener(new FadeOutListener(src, dst, 1));
        animator.setDuration(300);
        animator.addUpdateListener(new CrossfadeUpdateListener(src, dst));
        return animator;
    }
}
