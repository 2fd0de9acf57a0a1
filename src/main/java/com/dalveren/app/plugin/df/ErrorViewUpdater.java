/*
 * Shows a network error screen in a DynamicFeatureLoadingActivity. The first run creates an
 * AnnotatedNetworkErrorView and stores it in the activity's rnHelper field. Every run then sets
 * that view as content and applies the icon, title, message and retry callback held by this
 * runnable. Because it touches views, it has to run on the activity's UI thread.
 */
package com.dalveren.app.plugin.df;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;
import com.dalveren.app.react.dynamic.AnnotatedNetworkErrorView;
import com.dalveren.app.react.dynamic.NetworkErrorView;

public final class ErrorViewUpdater implements Runnable {
    public final DynamicFeatureLoadingActivity activity;
    public final NetworkErrorView.RetryCallback callback;
    public final int errorIcon;
    public final int errorTitle;
    public final int errorMessage;

    @Override
    public final void run() {
        DynamicFeatureLoadingActivity activity = this.activity;
        NetworkErrorView.RetryCallback callback = this.callback;
        int errorIcon = this.errorIcon;
        int errorTitle = this.errorTitle;
        int errorMessage = this.errorMessage;
        // The view is created only while rnHelper is null; later runs reuse it and just refresh
        // its content.
        if (activity.rnHelper == null) {
            AnnotatedNetworkErrorView errorView = new AnnotatedNetworkErrorView(activity);
            // The view is built with new rather than inflated, so onFinishInflate is invoked
            // directly here.
            errorView.onFinishInflate();
            activity.rnHelper = errorView;
            errorView.applyStatusBarPadding(false);
            View view = activity.rnHelper;
            if (view != null) {
                // Applies the app background color to the newly created view.
                view.setBackgroundColor(ContextCompat.getColor(activity, R.color.background));
            }

            NetworkErrorView createdView = activity.rnHelper;
            if (createdView != null) {
                createdView.setCallback(callback);
            }
        }

        // Runs on every pass, so the error view replaces whatever content the activity was
        // showing.
        activity.setContentView(activity.rnHelper);
        NetworkErrorView current = activity.rnHelper;
        if (current != null) {
            current.setErrorIcon(errorIcon);
        }

        current = activity.rnHelper;
        if (current != null) {
            current.setErrorTitle(errorTitle);
        }

        current = activity.rnHelper;
        if (current != null) {
            current.setErrorMessage(errorMessage);
        }

        current = activity.rnHelper;
        if (current != null) {
            // Setting the callback again on every run makes a reused view report retries to this
            // runnable's callback rather than an earlier one.
            current.setCallback(callback);
        }

    }

    public ErrorViewUpdater(DynamicFeatureLoadingActivity activity, NetworkErrorView.RetryCallback callback,
            int errorIcon, int errorTitle, int errorMessage) {
        this.activity = activity;
        this.callback = callback;
        this.errorIcon = errorIcon;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }
}
