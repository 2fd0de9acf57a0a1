/*
 * Wraps a click listener so each click runs the wrapped listener and then disables the stored view
 * for delayMillis, which blocks repeated taps during that time. The task that enables the view
 * again is posted to that view's own queue.
 */
package com.dalveren.chat.sdk.ui.util;

import android.os.Looper;
import android.view.View;

import com.dalveren.monitor.trace.Tracer;

public final class DelayedEnableClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final View view;
    public final int delayMillis;

    @Override
    public final void onClick(View view) {
        // The delegate runs before the view is disabled, so any enabled state the delegate sets is
        // overwritten at once. It is the stored view that gets disabled, not the clicked one.
        this.delegate.onClick(view);
        this.view.setEnabled(false);
        // With delayMillis of 500, the view stays disabled for about half a second after each
        // click.
        this.view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // only traced when running on the main thread
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/chat/sdk/ui/util/UIUtil$1$1", "runnable");
                }
                DelayedEnableClickListener.this.view.setEnabled(true);
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/chat/sdk/ui/util/UIUtil$1$1", "runnable");
                }
            }
        }, delayMillis);
    }

    public DelayedEnableClickListener(int delayMillis, View.OnClickListener onClickListener, View view) {
        this.delegate = onClickListener;
        this.view = view;
        this.delayMillis = delayMillis;
    }

}
