/*
 * Animation listener that, when the animation ends, makes the bottom navigation view visible and
 * then calls the optional finished callback; start and repeat events are ignored.
 */
package com.dalveren.app.ui.home.bottom;

import android.view.View;
import android.view.animation.Animation;

public final class NavAnimationEndListener implements Animation.AnimationListener {
    public final BottomNavView navView;
    public final AnimationFinishedCallback onFinishedCallback;

    public NavAnimationEndListener(BottomNavView navView, AnimationFinishedCallback onFinishedCallback) {
        this.navView = navView;
        this.onFinishedCallback = onFinishedCallback;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        BottomNavView navViewRef = this.navView;
        // Visibility is set before the callback runs, so the callback already sees a visible view.
        // navView must be non-null or this line throws.
        navViewRef.setVisibility(View.VISIBLE);
        AnimationFinishedCallback callback = this.onFinishedCallback;
        if (callback != null) {
            callback.onFinished();
        }

    }
}
