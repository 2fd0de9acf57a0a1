/*
 * A generic source of a value of type T, obtained through get.
 */
package com.dalveren.app.util;

public interface Supplier<T> {

  T get();
}
