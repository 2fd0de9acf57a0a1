/*
 * The slide-in step for one alert bar, posted by AlertBar's handlers after a 600 ms delay. While
 * the bar exists and shouldShow is true, it plays the slide-in animation with an
 * accelerate-decelerate curve. ShowAnimationListener makes the bar visible at the start and may
 * schedule the hide at the end. The Tracer begin and end calls bracket the work only on the main
 * thread.
 */
package com.dalveren.app.ui.common;

import android.os.Looper;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beeasy.toppay.R;
import com.dalveren.monitor.trace.Tracer;

public final class ShowAlertTask implements Runnable {

    public final AlertBar.AlertBarView alertBarView;

    public ShowAlertTask(AlertBar.AlertBarView barView) {
        this.alertBarView = barView;
    }

    @Override
    public final void run() {
        // Trace only when running on the main thread
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/app/ui/common/AlertBar$AlertBarView$1", "runnable");
        }
        // When a hide finished first and cleared shouldShow, the slide-in is skipped.
        if (alertBarView.barLayout != null && alertBarView.shouldShow) {
            Animation animation = AnimationUtils.loadAnimation(alertBarView.barLayout.getContext(), R.anim.slide_in_from_up);
            animation.setDuration(800);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new ShowAnimationListener(this));
            // Cancels any running animation, such as a slide-out, before the slide-in starts.
            alertBarView.barLayout.clearAnimation();
            alertBarView.barLayout.startAnimation(animation);
        }
        if (onMainThread) {
            // Paired with the begin above, through the same onMainThread value.
            Tracer.end("run", "com/dalveren/app/ui/common/AlertBar$AlertBarView$1", "runnable");
        }
    }
}
