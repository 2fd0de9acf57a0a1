/*
 * Two hooks a compat view manager implements: build a view of type T and attach its event
 * emitters, both from a CompatThemedContext.
 */
package com.dalveren.rncompat.compat;

import androidx.annotation.NonNull;

public interface CompatViewManagerDelegate<T> {

  T createViewInstance(CompatThemedContext context);

  void addEventEmitters(CompatThemedContext context, @NonNull T view);
}
