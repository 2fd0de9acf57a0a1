/*
 * Observes the start and stop events of the lifecycle it is added to, through handlers that
 * Lifecycle calls on ON_START and ON_STOP.
 */
package com.dalveren.app.tracking.impression;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class RecyclerViewImpressionObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop() {
        throw null;
    }
}
