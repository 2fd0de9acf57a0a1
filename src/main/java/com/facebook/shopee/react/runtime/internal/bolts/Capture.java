/*
 * Mutable holder for one value, read with get and replaced with set; null when built without an
 * argument.
 */
package com.facebook.shopee.react.runtime.internal.bolts;

public class Capture<T> {
    private T value;

    public Capture(T value) {
        this.value = value;
    }

    public Capture() {
    }

    public T get() {
        return this.value;
    }

    public void set(T value) {
        this.value = value;
    }
}
