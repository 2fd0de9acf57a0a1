package com.dalveren.app.appuser;

/**
 * One object the user component hands out by value (value): the DRE instant module providers read
 * the logger and the application info provider through it.
 */
public final class InstanceHolder<T> {
    public final T value;

    public InstanceHolder(T value) {
        this.value = value;
    }
}
