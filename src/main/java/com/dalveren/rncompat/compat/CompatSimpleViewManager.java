/*
 * Adapts a com.facebook.react SimpleViewManager so subclasses build views and wire emitters from a
 * CompatThemedContext. Each entry point, for either themed context type, wraps the context through
 * CompatReactContext.getOrCreate, reusing a live wrapper, and forwards to the compat hook.
 * Subclasses implement createViewInstance(CompatThemedContext) and may override the empty
 * addEventEmitters.
 */
package com.dalveren.rncompat.compat;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

public abstract class CompatSimpleViewManager<T extends View> extends SimpleViewManager<T>
    implements CompatViewManagerDelegate {

  /**
   * These overloads for the imported ThemedReactContext type override nothing; they take or return
   * Object, and the view is cast to T without a check.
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
   * Takes Object because CompatViewManagerDelegate is implemented raw, so its T erases to Object;
   * by default no emitters are added.
   */
  @Override
  public void addEventEmitters(CompatThemedContext context, @NonNull Object view) {

  }

  @NonNull
  @Override
  public T createViewInstance(@NonNull com.facebook.react.uimanager.ThemedReactContext context) {
    return createViewInstance(
        CompatReactContext.getOrCreate(context, () -> new CompatThemedContext(context)));
  }

  @Override
  public void addEventEmitters(
      @NonNull com.facebook.react.uimanager.ThemedReactContext context, @NonNull T view) {
    addEventEmitters(CompatReactContext.getOrCreate(context, () -> new CompatThemedContext(context)), view);
  }
}
