/*
 * A Runnable that builds the overlay for a LoadingProgress the first time it runs, attaches it to
 * the activity's content FrameLayout, shows it and starts the wheel. It does nothing while hidden
 * is true or the activity is finishing, so a hide() that lands before the task runs prevents the
 * overlay from appearing. Tracer calls bracket the work only on the main thread.
 */
package com.dalveren.chat.sdk.ui.common;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.beeasy.toppay.R;
import com.dalveren.monitor.trace.Tracer;

public final class ShowLoadingTask implements Runnable {
    public final LoadingProgress loading;
    public final String message;

    public ShowLoadingTask(LoadingProgress loading) {
        this.loading = loading;
        // message is always null here, so the label falls back to chat_sdk_label_loading.
        message = null;
    }

    @Override
    public final void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/chat/sdk/ui/common/LoadingProgress$1", "runnable");
        }

        if (!loading.hidden && !loading.activity.isFinishing()) {
            // The overlay is inflated once; later runs reuse the stored views.
            if (loading.contentView == null) {
                loading.contentView = View.inflate(loading.activity, R.layout.chat_sdk_loading_layout, null);
                loading.progressWheel = loading.contentView.findViewById(R.id.progress_wheel);
                loading.labelView = loading.contentView.findViewById(R.id.label);

                // The label is set only when the wheel is found, and labelView is expected to
                // exist in that case.
                if (loading.progressWheel != null) {
                    if (!TextUtils.isEmpty(message)) {
                        loading.labelView.setText(message);
                    } else {
                        loading.labelView.setText(R.string.chat_sdk_label_loading);
                    }
                }

                FrameLayout content = (FrameLayout) loading.activity.findViewById(android.R.id.content);
                // If the content view is missing, the overlay is never attached, yet it is still
                // marked visible below.
                if (content != null) {
                    content.addView(loading.contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }

            loading.contentView.setVisibility(View.VISIBLE);
            if (loading.progressWheel != null) {
                loading.progressWheel.spin();
            }
        }

        // The same onMainThread flag pairs end with begin.
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/chat/sdk/ui/common/LoadingProgress$1", "runnable");
        }
    }
}
