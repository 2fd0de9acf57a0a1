/*
 * Receives start, stop, destroy, pause and release events.
 */
package com.dalveren.core.imageloader;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();

    void onPause();

    void onRelease();
}
