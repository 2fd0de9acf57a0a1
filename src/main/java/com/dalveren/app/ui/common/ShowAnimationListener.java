/*
 * Follows a slide-in. The bar is made visible when the animation starts. At the end, the listener
 * posts the bar's hide task after 1000 ms, but only if the connection is up.
 */
package com.dalveren.app.ui.common;

import android.view.View;
import android.view.animation.Animation;

import com.ixtefen.android.appkit.thread.ThreadManager2;
import com.dalveren.app.util.diff.RegionDiffApiHolder;

public final class ShowAnimationListener implements Animation.AnimationListener {
    public final ShowAlertTask showTask;

    public ShowAnimationListener(ShowAlertTask task) {
        this.showTask = task;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The bar is made VISIBLE at the start, so it is on screen while it slides in.
        this.showTask.alertBarView.barLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // If the connection is not up, the bar stays shown until a connected event or
        // updateVisibility changes it.
        if (RegionDiffApiHolder.getApi().isConnected()) {
            ThreadManager2.getInstance().postDelayed(this.showTask.alertBarView.hideTask, 1000);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
