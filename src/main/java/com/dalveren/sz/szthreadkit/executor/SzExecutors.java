package com.dalveren.sz.szthreadkit.executor;

/**
 * Home of the sz thread kit's shared executors. Its class object is the lock under which they are
 * created lazily.
 */
public final class SzExecutors {

    private SzExecutors() {
    }
}
