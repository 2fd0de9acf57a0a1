/*
 * Holds the state of a full-screen loading overlay that ShowLoadingTask inflates and shows and
 * hide() hides. ShowLoadingTask shows the overlay only while hidden is false.
 */
package com.dalveren.chat.sdk.ui.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.dalveren.chat.sdk.ui.base.BaseContentActivity;

public final class LoadingProgress {
    public final Activity activity;

    public View contentView;
    public boolean hidden = true;

    public TextView labelView;
    public ProgressWheel progressWheel;

    public LoadingProgress(BaseContentActivity context) {
        activity = context;
    }

    public final void hide() {
        // Repeated calls return here, so stopping the wheel happens once per show.
        if (hidden) {
            return;
        }

        hidden = true;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (progressWheel != null) {
            progressWheel.stopSpinning();
        }
    }

}
