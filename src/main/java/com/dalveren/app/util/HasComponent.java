package com.dalveren.app.util;

/**
 * A screen or context that holds its dependency component; views reach their injector through it.
 */
public interface HasComponent<T> {
    T get();
}
