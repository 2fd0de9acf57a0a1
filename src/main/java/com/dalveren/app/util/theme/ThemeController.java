package com.dalveren.app.util.theme;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Keeps a login or sign-up page in the app's default theme while it is on screen: each time the
 * page resumes, the status bar is themed again and the page's action bar and layout are laid out
 * anew; the listener, when one is set, is then told. Pages clear the listener when destroyed.
 */
public final class ThemeController {

    /** Told each time the controller has applied the theme to its page. */
    public interface Listener {
        void onThemeApplied();
    }

    public final Activity activity;
    public final ViewGroup actionView;
    public final ViewGroup layoutView;
    public Listener listener;
    public boolean resumed;

    public ThemeController(Activity activity, ViewGroup actionView, ViewGroup layoutView) {
        this.activity = activity;
        this.actionView = actionView;
        this.layoutView = layoutView;
    }

    public void onResume() {
        resumed = true;
        ThemeManager.getInstance().setStatusBarStyle(0, activity);
        if (actionView != null) {
            actionView.requestLayout();
        }
        if (layoutView != null) {
            layoutView.requestLayout();
        }
        if (listener != null) {
            listener.onThemeApplied();
        }
    }

    public void onPause() {
        resumed = false;
    }
}
