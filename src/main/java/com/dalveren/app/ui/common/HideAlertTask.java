/*
 * The slide-out step for one alert bar, posted by AlertBar's connected handler and by
 * ShowAnimationListener. While the bar exists and shouldShow is still true, it plays the slide-out
 * animation. HideAnimationListener then marks the bar gone at the end. The Tracer begin and end
 * calls bracket the work only on the main thread.
 */
package com.dalveren.app.ui.common;

import android.os.Looper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beeasy.toppay.R;
import com.dalveren.monitor.trace.Tracer;

public final class HideAlertTask implements Runnable {

    public final AlertBar.AlertBarView alertBarView;

    public HideAlertTask(AlertBar.AlertBarView barView) {
        this.alertBarView = barView;
    }

    @Override
    public final void run() {
        // Trace only when running on the main thread
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/app/ui/common/AlertBar$AlertBarView$2", "runnable");
        }
        // When shouldShow is false, as it is after a finished hide, the task does nothing, so a
        // repeated post does not replay the animation.
        if (alertBarView.barLayout != null && alertBarView.shouldShow) {
            Animation animation = AnimationUtils.loadAnimation(alertBarView.barLayout.getContext(), R.anim.slide_out_from_top);
            // Fixed at 800 ms with an accelerating curve, whatever the animation resource sets.
            animation.setDuration(800);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new HideAnimationListener(this));
            // Clears any running animation, such as a slide-in, before the slide-out starts.
            alertBarView.barLayout.clearAnimation();
            alertBarView.barLayout.startAnimation(animation);
        }
        // onMainThread is computed once, so every Tracer.begin gets its matching end.
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/app/ui/common/AlertBar$AlertBarView$2", "runnable");
        }
    }
}
