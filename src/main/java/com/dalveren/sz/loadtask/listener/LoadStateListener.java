package com.dalveren.sz.loadtask.listener;

/**
 * Elapsed times are passed in by the caller; no unit is fixed here.
 */
public interface LoadStateListener {

    void onLoadStart(long loadTime);

    void onLoadComplete();

    void onLoadCancel();

    void onLoadError(long loadTime, String errorCode, String errorMessage);
}
