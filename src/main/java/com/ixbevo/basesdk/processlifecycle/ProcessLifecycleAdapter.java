package com.ixbevo.basesdk.processlifecycle;

/**
 * Background events are ignored, and the final method stops subclasses from changing that;
 * subclasses give onForeground.
 */
public abstract class ProcessLifecycleAdapter implements AppLifecycleObserver.LifecycleCallback {

    @Override
    public final void onBackground() { }

}
