/*
 * Wraps a click listener so the delegate runs at most once per debounce interval. The pending flag
 * lives on the DebounceView, so every listener built from the same view shares one interval.
 */
package com.dalveren.debouncelib;

import android.view.View;

import androidx.camera.core.impl.a0;

public final class DebounceClickListener implements View.OnClickListener {

    public final DebounceView debouncer;

    public final View.OnClickListener delegate;

    public DebounceClickListener(DebounceView debouncer, View.OnClickListener delegate) {
        this.debouncer = debouncer;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View v) {
        DebounceView debouncer = this.debouncer;
        View.OnClickListener delegate = this.delegate;
        boolean wasPending = debouncer.pending;
        // The flag is read and then set before the check, so a click arriving while pending only
        // re-sets it to true and is dropped.
        debouncer.pending = true;
        // Only the first click of an interval gets through; a delayed task clears the pending flag.
        if (!wasPending) {
            // Scheduling comes before the delegate call, so the delay is posted even if the
            // delegate throws.
            DebounceView.handler.postDelayed(new a0(debouncer, 8), debouncer.intervalMillis);
            delegate.onClick(v);
        }
    }
}
