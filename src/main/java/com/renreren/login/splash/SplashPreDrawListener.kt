package com.renreren.login.splash

import android.view.View
import android.view.ViewTreeObserver

/**
 * Holds the splash screen's drawing until the activity has decided where to go (splashDone);
 * then it takes itself off the view and lets drawing go ahead.
 */
class SplashPreDrawListener(
    private val activity: SplashActivity,
    private val view: View
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (activity.splashDone) {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            return true
        }
        return false
    }
}
