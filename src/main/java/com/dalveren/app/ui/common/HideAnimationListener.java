/*
 * Ends a slide-out. The bar becomes GONE and shouldShow is cleared, so later hide posts are
 * skipped until a handler sets shouldShow again.
 */
package com.dalveren.app.ui.common;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final HideAlertTask hideTask;

    public HideAnimationListener(HideAlertTask task) {
        this.hideTask = task;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The bar is set to GONE only after the animation ends, so it stays on screen while it
        // slides out.
        this.hideTask.alertBarView.barLayout.setVisibility(View.GONE);
        this.hideTask.alertBarView.shouldShow = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
