/*
 * Shows a loading overlay on the activity held by an SDKLoadingProgress, sharing state with it
 * through that object's public fields. Unless hide() has already set dismissed or the activity is
 * finishing, it inflates the loading layout once and attaches it full-size to the activity's
 * content frame. It then makes the overlay visible and starts the progress indicator with a label.
 */
package com.dalveren.sdk.ui;

import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.beeasy.toppay.R;
import com.dalveren.monitor.trace.Tracer;

public final class LoadingShowRunnable implements Runnable {
    public final SDKLoadingProgress progress;

    public LoadingShowRunnable(SDKLoadingProgress progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        // Method tracing is only recorded on the main thread.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sdk/ui/SDKLoadingProgress$1", "runnable");
        }
        // Checking dismissed here means a hide() that runs first keeps the overlay from ever
        // appearing.
        if (!progress.dismissed && !progress.activity.isFinishing()) {
            if (progress.loadingView == null) {
                // Inflated only on the first run; later runs reuse this view.
                progress.loadingView = View.inflate(progress.activity, R.layout.sp_sdk_loading_layout, null);
                progress.progressWheel = progress.loadingView.findViewById(R.id.progress_wheel);
                if (progress.progressWheel != null) {
                    progress.label = progress.loadingView.findViewById(R.id.label);
                }
                FrameLayout content = (FrameLayout) progress.activity.findViewById(android.R.id.content);
                if (content != null) {
                    // Both -1 values are MATCH_PARENT, so the overlay covers the whole content
                    // area.
                    content.addView(progress.loadingView, new FrameLayout.LayoutParams(-1, -1));
                }
            }
            progress.loadingView.setVisibility(View.VISIBLE);

            if (progress.progressWheel != null) {
                progress.progressWheel.setInterpolator(new DecelerateInterpolator());
                progress.progressWheel.show();
                progress.label.setText("Loading...");
            }
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/sdk/ui/SDKLoadingProgress$1", "runnable");
        }
    }
}
