package com.dalveren.dalnezo.common.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single event live data to observed only once by an observer
 *
 * <p>When multiple observers are pending, only the first observer
 * will receive the notification
 */
public final class SingleEventLiveData<T> extends MutableLiveData<T> {

    /**
     * Automatically reset-able value notifier
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public final void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        hasActiveObservers();

        super.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(final T t) {
                // compareAndSet clears the flag, so only the first wrapped observer gets each
                // value and later ones wait for the next setValue.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public final void setValue(final T value) {
        // The flag is set before super.setValue so the dispatch inside that call sees it as true.
        pending.set(true);
        super.setValue(value);
    }
}
