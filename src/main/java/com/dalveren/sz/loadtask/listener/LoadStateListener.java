package com.dalveren.sz.loadtask.listener;

/**
 * A load task's state: started (or resumed), completed with the bytes loaded, paused (blocked
 * while the task is paused), or failed with the bytes loaded so far.
 */
public interface LoadStateListener {

    void onLoadStart();

    void onLoadComplete(long loadedBytes);

    void onLoadPaused();

    void onLoadError(long loadedBytes, String errorCode, String errorMessage);
}
