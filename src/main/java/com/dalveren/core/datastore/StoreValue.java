/*
 * Wraps one final value of type T, the form that DataStore2 write calls take.
 */
package com.dalveren.core.datastore;

public final class StoreValue<T> {
    public final T value;

    public StoreValue(T t) {
        this.value = t;
    }
}
