/*
 * Abstract base View for loading indicators. It owns a single reusable runnable and removes it
 * from the view's message queue whenever its window stops being visible. The runnable opens and
 * closes a Tracer section when it runs on the main thread, and its only other step is a getClass
 * call on the outer view.
 */
package com.renreren.common.widget.loading;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.dalveren.monitor.trace.Tracer;

public abstract class BaseLoadingView extends View {
    /**
     * Kept as one instance so that removeCallbacks can match the same object and cancel any
     * pending post of it.
     */
    public final UpdateProgressRunnable updateProgressRunnable = new UpdateProgressRunnable();

    public final class UpdateProgressRunnable implements Runnable {
        @Override
        public final void run() {
            boolean isMainThread;
            if (Looper.getMainLooper() == Looper.myLooper()) {
                isMainThread = true;
            } else {
                isMainThread = false;
            }
            if (isMainThread) {
                Tracer.begin("run", "com/renreren/common/widget/loading/BaseLoadingView$UpdateProgressRunnable", "runnable");
            }
            BaseLoadingView.this.getClass();
            if (isMainThread) {
                Tracer.end("run", "com/renreren/common/widget/loading/BaseLoadingView$UpdateProgressRunnable", "runnable");
            }
        }
    }

    public BaseLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // defStyleAttr is accepted here, but 0 is what reaches the View constructor.
        super(context, attributeSet, 0);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE. For INVISIBLE or GONE any pending post of the runnable is dropped,
        // and becoming visible posts nothing here.
        if (visibility != 0) {
            removeCallbacks(this.updateProgressRunnable);
        }
    }
}
