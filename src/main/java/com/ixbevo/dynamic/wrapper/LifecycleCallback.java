/*
 * Lifecycle hooks with no arguments or results: start and stop.
 */
package com.ixbevo.dynamic.wrapper;

public interface LifecycleCallback {
    void start();
    void stop();
}
