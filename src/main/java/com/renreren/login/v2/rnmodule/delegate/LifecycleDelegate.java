/*
 * Holds a static, thread-safe queue of result listeners and an active flag, with handlers bound to
 * the observed lifecycle's resume and pause events.
 */
package com.renreren.login.v2.rnmodule.delegate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public final class LifecycleDelegate {
    @NotNull
    public static final ConcurrentLinkedQueue<ResultListener2> listeners = new ConcurrentLinkedQueue<>();
    public boolean active;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onActivityResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onActivityPause() {
    }
}
