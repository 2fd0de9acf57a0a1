/*
 * Lets a view receive one item to display.
 */
package com.dalveren.app.ui.base;

public interface Binder2<T> {
  void bind(T item);
}
