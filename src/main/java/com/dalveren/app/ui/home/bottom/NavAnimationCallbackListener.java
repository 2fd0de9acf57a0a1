/*
 * Animation listener that ignores start and repeat events and, when the animation ends, calls the
 * stored callback if one was given.
 */
package com.dalveren.app.ui.home.bottom;

import android.view.animation.Animation;

public final class NavAnimationCallbackListener implements Animation.AnimationListener {
    public final AnimationFinishedCallback onFinishedCallback;

    @Override
    public final void onAnimationStart(Animation animation) {}
    @Override
    public final void onAnimationRepeat(Animation animation) {}
    public NavAnimationCallbackListener(AnimationFinishedCallback onFinishedCallback) {
        this.onFinishedCallback = onFinishedCallback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A null callback is allowed and makes the end event do nothing.
        if (onFinishedCallback != null) {
            this.onFinishedCallback.onFinished();
        }
    }
}
