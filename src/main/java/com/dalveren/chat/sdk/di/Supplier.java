/*
 * Declares a generic source whose get() yields a value of type T.
 */
package com.dalveren.chat.sdk.di;

public interface Supplier<T> {

    T get();
}
