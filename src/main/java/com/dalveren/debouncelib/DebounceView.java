/*
 * Holds the debounce state for one view and installs a DebounceClickListener that reads its
 * pending flag and interval.
 */
package com.dalveren.debouncelib;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class DebounceView<T extends View> {

    /**
     * One main-looper handler, created at class load, is shared by every instance.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public final int intervalMillis;

    public final T view;

    public boolean pending;

    public DebounceView(View view) {
        this.pending = false;
        // The interval is fixed at 500 ms and has no setter.
        this.intervalMillis = 500;
        this.view = (T) view;
    }

    /**
     * A null view makes this a no-op, and a null listener clears the click listener. Each non-null
     * call wraps a new listener, but all of them share this instance's pending flag.
     */
    public final void setDebouncedClickListener(View.OnClickListener onClickListener) {
        T target = this.view;
        if (target == null) {
            return;
        }
        if (onClickListener == null) {
            target.setOnClickListener(null);
        } else {
            target.setOnClickListener(new DebounceClickListener(this, onClickListener));
        }
    }
}
