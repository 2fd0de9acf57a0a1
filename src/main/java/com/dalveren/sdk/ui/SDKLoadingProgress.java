package com.dalveren.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Holds the state that LoadingShowRunnable reads and fills in.
 */
public final class SDKLoadingProgress {

    public final Activity activity;

    public SDKLoadingProgress(Activity activity) {
        this.activity = activity;
    }

    public View loadingView;
    public CircularProgressIndicator progressWheel;
    public TextView label;
    public boolean dismissed;


    /**
     * Dismiss the loading view. If the progress wheel has not been shown yet, it won't be shown
     * at all.
     */
    public void hide() {
        // Set first, so any LoadingShowRunnable that runs after this returns without showing
        // anything.
        dismissed = true;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // remove any previous callbacks
        if (progressWheel != null) {
            progressWheel.hide();
        }
    }
}
