/*
 * Callback told either the loaded value or the exception the load failed with.
 */
package com.dalveren.core.imageloader;

public interface ResourceCallback<T> {
    void onResourceReady(T target);

    void onLoadFailed(Exception exception);
}
