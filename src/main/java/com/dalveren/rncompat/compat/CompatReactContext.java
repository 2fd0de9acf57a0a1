/*
 * Wraps a React Native context from either of two bridge package trees behind one ContextWrapper,
 * so callers can emit events and look up JavaScript modules without knowing which tree they hold.
 * The constructor stores the wrapped context in exactly one of bridgeContext or legacyContext, and
 * each forwarding method uses bridgeContext when it is set. from maps an incoming context to the
 * right subclass. getOrCreate keeps one wrapper per source context in a weakly held cache shared
 * by both subclasses.
 */
package com.dalveren.rncompat.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContext;
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CompatReactContext extends ContextWrapper {

  /**
   * Keys are weak in the WeakHashMap and values are held through WeakReference, so an entry keeps
   * neither the source context nor its wrapper alive; getOrCreate reads and writes it under the
   * class lock.
   */
  public static WeakHashMap<Context, WeakReference<CompatReactContext>> contextCache =
      new WeakHashMap<>();

  public final List<Object> pendingEvents = new ArrayList<>();

  public final ReactContext bridgeContext;

  public final com.facebook.react.bridge.ReactContext legacyContext;

  /**
   * The data string is the event payload; falling back to legacyContext relies on the constructor
   * having set one of the two fields.
   */
  public final void emitEvent(String data, @NonNull String eventName) {
    if (bridgeContext != null) {
      bridgeContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, data);
    } else {
      legacyContext
          .getJSModule(com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, data);
    }
  }

  public final <T extends JavaScriptModule> T getJSModule(Class<T> moduleClass) {
    if (bridgeContext != null) {
      return bridgeContext.getJSModule(moduleClass);
    } else {
      return legacyContext.getJSModule(moduleClass);
    }
  }

  {
    new ConcurrentHashMap<>();
    new Handler(Looper.getMainLooper());
  }

  public CompatReactContext(ContextWrapper base) {
    super(base);
    // bridgeContext types are checked first, and any other ContextWrapper is rejected, so exactly
    // one field is non-null afterwards.
    if (base instanceof ReactContext) {
      bridgeContext = (ReactContext) base;
      legacyContext = null;
    } else if (base instanceof com.facebook.react.bridge.ReactContext) {
      bridgeContext = null;
      legacyContext = (com.facebook.react.bridge.ReactContext) base;
    } else {
      throw new IllegalArgumentException(
          "Expected base to be either ReactContext or com.facebook.react.bridge.ReactContext");
    }
  }

  /**
   * Returns null only for null input and throws for any context type not listed below.
   */
  public static CompatReactContext from(Context context) {
    if (context == null) {
      return null;
    }
    // Application contexts are matched before themed ones, and an existing wrapper is passed
    // through only after all four source types have failed to match.
    if (context instanceof ReactApplicationContext) {
      return forShopeeApplicationContext((ReactApplicationContext) context);
    }
    if (context instanceof com.facebook.react.bridge.ReactApplicationContext) {
      return forApplicationContext((com.facebook.react.bridge.ReactApplicationContext) context);
    }
    if (context instanceof com.facebook.shopee.react.uimanager.ThemedReactContext) {
      com.facebook.shopee.react.uimanager.ThemedReactContext themedContext =
          (ThemedReactContext) context;
      // Each themed context is its own cache key, so every view-level context gets its own
      // CompatThemedContext.
      return getOrCreate(themedContext, () -> new CompatThemedContext(themedContext));
    } else if (context instanceof com.facebook.react.uimanager.ThemedReactContext) {
      com.facebook.react.uimanager.ThemedReactContext themedContext =
          (com.facebook.react.uimanager.ThemedReactContext) context;
      return getOrCreate(themedContext, () -> new CompatThemedContext(themedContext));
    }
    if (context instanceof CompatReactContext) {
      return (CompatReactContext) context;
    } else {
      throw new IllegalArgumentException("Unsupported context type: " + context.getClass().getName());
    }
  }

  public static synchronized <T extends CompatReactContext> T getOrCreate(
      Context appContext, Supplier<T> factory) {
    T context = null;
    // A cached wrapper counts only while the map entry and its referent are both alive; a cleared
    // reference is treated as a miss.
    if ((contextCache.get(appContext)) != null && contextCache.get(appContext).get() != null) {
      // The cast to T is unchecked, so each key must always be used with the same wrapper type.
      context = (T) contextCache.get(appContext).get();
    }
    if (context == null) {
      context = factory.get();
      // The factory runs under the class lock, so concurrent callers for the same key receive one
      // wrapper.
      contextCache.put(appContext, new WeakReference<>(context));
    }
    return context;
  }

  @Override
  public final ContentResolver getContentResolver() {
    if (bridgeContext != null) {
      return bridgeContext.getContentResolver();
    }
    if (legacyContext != null) {
      return legacyContext.getContentResolver();
    }
    return null;
  }

  /**
   * Both application factories build a ReactApplicationCompatContext and share the same cache.
   */
  public static ReactApplicationCompatContext forApplicationContext(
      com.facebook.react.bridge.ReactApplicationContext context) {
    return getOrCreate(context, () -> new ReactApplicationCompatContext(context));
  }

  public static ReactApplicationCompatContext forShopeeApplicationContext(
      ReactApplicationContext context) {
    return getOrCreate(context, () -> new ReactApplicationCompatContext(context));
  }
}
