/*
 * Holds back drawing of a view until the splash activity's navigated flag is set. Each pre-draw
 * pass is cancelled until then; after that the listener removes itself and lets drawing go on.
 */
package com.renreren.login.integration.splash;

import android.view.View;
import android.view.ViewTreeObserver;

public final class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SplashActivity activity;
    public final View view;

    public SplashPreDrawListener(SplashActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.navigated) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        // Returning false cancels this frame's draw, so the check runs again on the next pre-draw
        // pass.
        return false;
    }
}
