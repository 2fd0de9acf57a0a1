/*
 * Something that can release what it holds and say whether it is ready.
 */
package com.dalveren.core.imageloader;

public interface Releasable<T> {
    void release();

    boolean isReady();
}
