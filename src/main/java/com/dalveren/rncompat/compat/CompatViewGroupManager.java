/*
 * ViewGroupManager counterpart of CompatSimpleViewManager: each entry point for either themed
 * context type wraps the context with CompatReactContext.getOrCreate, keyed on that context, and
 * forwards to a hook taking CompatThemedContext. Subclasses supply
 * createViewInstance(CompatThemedContext) and may override the empty addEventEmitters.
 */
package com.dalveren.rncompat.compat;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

public abstract class CompatViewGroupManager<T extends ViewGroup> extends ViewGroupManager<T>
    implements CompatViewManagerDelegate {

  /**
   * Overloads for the imported ThemedReactContext type override nothing; they take or return
   * Object and cast the view to T unchecked.
   */
  public void addEventEmitters(ThemedReactContext context, @NonNull Object view) {
    addEventEmitters(
        CompatReactContext.getOrCreate(context, () -> new CompatThemedContext(context)), (T) view);
  }

  public Object createViewInstance(ThemedReactContext context) {
    return createViewInstance(
        CompatReactContext.getOrCreate(context, () -> new CompatThemedContext(context)));
  }

  @Override
  public abstract T createViewInstance(CompatThemedContext context);

  /**
   * The default wires no emitters; the parameter is Object because the raw delegate interface
   * erases T.
   */
  @Override
  public void addEventEmitters(CompatThemedContext context, @NonNull Object view) {

  }

  /**
   * Legacy ThemedReactContext entry point, routed to the compat emitter hook.
   */
  @Override
  public void addEventEmitters(
      @NonNull com.facebook.react.uimanager.ThemedReactContext context, @NonNull T view) {
    addEventEmitters(
        CompatReactContext.getOrCreate(context, () -> new CompatThemedContext(context)), view);
  }

  @NonNull
  @Override
  public T createViewInstance(@NonNull com.facebook.react.uimanager.ThemedReactContext context) {
    // Reuses the cached wrapper for this context while it is still alive, so repeated calls share
    // one CompatThemedContext.
    return createViewInstance(
        CompatReactContext.getOrCreate(context, () -> new CompatThemedContext(context)));
  }
}
